/*
 * Spring Security calls commence when a request reaches a protected path without valid
 * authentication, and it answers 401 with a JSON body. The static escribirError builds that body
 * and is shared with CustomAccessDeniedHandler, so both security errors use the same shape as
 * controller errors.
 */
package com.fenritra.interceptors;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.stereotype.Component;

/**
 * Answers 401 as JSON when a request has no valid token.
 */
@Component
@AllArgsConstructor
public class CustomAuthenticationEntryPoint implements AuthenticationEntryPoint {

	private final ObjectMapper objectMapper;

	@Override
	public void commence(HttpServletRequest request, HttpServletResponse response,
			AuthenticationException authException) throws IOException {
		escribirError(objectMapper, response, HttpStatus.UNAUTHORIZED, "No autorizado: token ausente, invalido o expirado");
	}

	/**
	 * Writes the status and message as JSON, in the shape CustomExceptionHandler answers.
	 */
	static void escribirError(ObjectMapper objectMapper, HttpServletResponse response, HttpStatus status,
			String message) throws IOException {
		response.setStatus(status.value());
		response.setContentType(MediaType.APPLICATION_JSON_VALUE);
		// The character encoding must be set before getWriter is called; after that it has no
		// effect, and the writer would keep the default encoding.
		response.setCharacterEncoding("UTF-8");
		// The body has the form {"status":401,"message":"..."}. The field order is not fixed,
		// because Map.of gives no ordering.
		objectMapper.writeValue(response.getWriter(), Map.of("status", status.value(), "message", message));
	}
}

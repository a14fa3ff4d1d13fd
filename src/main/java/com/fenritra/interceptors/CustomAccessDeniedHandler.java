/*
 * Spring Security calls handle when an authenticated request is refused for lacking authority. It
 * writes a 403 JSON body through the static helper of CustomAuthenticationEntryPoint, so 401 and
 * 403 replies carry the same status and message fields.
 */
package com.fenritra.interceptors;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import lombok.AllArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;
import org.springframework.stereotype.Component;

/**
 * Answers 403 as JSON when the token is valid but lacks the access asked for.
 */
@Component
@AllArgsConstructor
public class CustomAccessDeniedHandler implements AccessDeniedHandler {

	private final ObjectMapper objectMapper;

	@Override
	public void handle(HttpServletRequest request, HttpServletResponse response,
			AccessDeniedException accessDeniedException) throws IOException {
		// The helper is package-private, which ties this class to the interceptors package.
		CustomAuthenticationEntryPoint.escribirError(objectMapper, response, HttpStatus.FORBIDDEN,
				"Acceso denegado: no tiene permisos para este recurso");
	}
}

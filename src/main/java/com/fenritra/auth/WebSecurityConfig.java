/*
 * Builds the single HTTP security filter chain. Bearer JWTs are turned into authentications by
 * JwtAuthConverter, and both failed authentication and denied access are answered by the injected
 * custom handlers. Matchers are checked in declaration order, so the first one that fits a path
 * decides its rule and anyRequest must stay last. No HTTP session is created and CSRF protection
 * is off, so each request is judged only on what it carries.
 */
package com.fenritra.auth;

import com.fenritra.interceptors.CustomAccessDeniedHandler;
import com.fenritra.interceptors.CustomAuthenticationEntryPoint;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authorization.AuthorizationDecision;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
@EnableWebSecurity

public class WebSecurityConfig {

	private final JwtAuthConverter jwtAuthConverter;
	private final CustomAuthenticationEntryPoint customAuthenticationEntryPoint;
	private final CustomAccessDeniedHandler customAccessDeniedHandler;

	public WebSecurityConfig(final JwtAuthConverter jwtAuthConverter,
			CustomAuthenticationEntryPoint customAuthenticationEntryPoint,
			CustomAccessDeniedHandler customAccessDeniedHandler) {
		this.jwtAuthConverter = jwtAuthConverter;
		this.customAuthenticationEntryPoint = customAuthenticationEntryPoint;
		this.customAccessDeniedHandler = customAccessDeniedHandler;
	}

	/**
	 * Stateless JWT resource server; token, notification, report and error endpoints are public,
	 * the callbacks need the secreto that the provider got in their URL, everything else requires
	 * authentication.
	 */
	@Bean
	public SecurityFilterChain securityFilterChain(HttpSecurity http,
			@Value("${tws.callback.secreto}") String callbackSecreto) throws Exception {
		// The callback rule ignores the authentication entirely: a request passes when the secreto
		// parameter matches the configured secret byte for byte, compared in constant time by
		// MessageDigest.isEqual, and a missing parameter becomes the text null through
		// String.valueOf instead of throwing. Setting the handlers on the resource server as well
		// covers failures raised while a bearer token is checked.
		http.exceptionHandling(exceptionHandling -> exceptionHandling
						.authenticationEntryPoint(customAuthenticationEntryPoint)
						.accessDeniedHandler(customAccessDeniedHandler))
				.authorizeHttpRequests(authorize -> authorize
						.requestMatchers("/v1/token").permitAll()
						.requestMatchers("/notifications/movil").permitAll()
						.requestMatchers("/notifications/**").permitAll()
						.requestMatchers("/notifications").permitAll()
						.requestMatchers("/callback/biometria", "/callback/firma").access((authentication, context) ->
								new AuthorizationDecision(MessageDigest.isEqual(callbackSecreto.getBytes(StandardCharsets.UTF_8),
										String.valueOf(context.getRequest().getParameter("secreto")).getBytes(StandardCharsets.UTF_8))))
						.requestMatchers("/reporte-biometria/**").permitAll()
						.requestMatchers("/error").permitAll()
						.anyRequest().authenticated())
				.oauth2ResourceServer(oauth2 -> oauth2
						.jwt(jwt -> jwt.jwtAuthenticationConverter(jwtAuthConverter))
						.authenticationEntryPoint(customAuthenticationEntryPoint)
						.accessDeniedHandler(customAccessDeniedHandler))
				.sessionManagement((session) -> session.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
				.csrf(AbstractHttpConfigurer::disable);

		// callbackSecreto comes from tws.callback.secreto with no default in the placeholder, so
		// startup fails if that property is not set.
		return http.build();
	}

}

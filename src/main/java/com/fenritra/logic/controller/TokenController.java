/*
 * Exchanges a username, password and optional pin for a token from the sign-in server. The
 * parameters are declared not required, so missing values reach ValidationUtils.validarParamsToken
 * instead of being rejected by Spring. A null reply from the service becomes a 401 through
 * CustomException.
 */
package com.fenritra.logic.controller;

import com.fenritra.exceptions.CustomException;
import com.fenritra.logic.data.KeycloakResponseToken;
import com.fenritra.logic.restTemplate.service.KeycloakServiceAPI;
import com.fenritra.utils.ValidationUtils;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@AllArgsConstructor
public class TokenController {

	private final KeycloakServiceAPI keycloakServiceAPI;

	@PostMapping("/v1/token")
	public ResponseEntity<?> token(
			@RequestParam(value = "username", required = false) String username,
			@RequestParam(value = "password", required = false) String password,
			@RequestParam(value = "pin", required = false) String pin) {

		// Only username and password are checked; pin is passed on as given, possibly null.
		ValidationUtils.validarParamsToken(username, password);
		KeycloakResponseToken token = keycloakServiceAPI.getTokenKeycloak(username, password, pin);
		if (token == null) {
			// Only the username goes into the log; the password and pin stay out of it.
			log.warn("NO SE OBTUVO TOKEN PARA EL USUARIO {}", username);
			throw new CustomException("Credenciales invalidas o servidor de autenticacion no disponible", HttpStatus.UNAUTHORIZED);
		}
		// The server's token reply is returned unchanged as the body.
		return ResponseEntity.ok(token);
	}
}

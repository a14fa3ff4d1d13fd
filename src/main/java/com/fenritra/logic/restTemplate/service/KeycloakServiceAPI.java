/*
 * Contract for asking the sign-in server for a token. TokenController treats a null reply as a
 * failed sign-in.
 */
package com.fenritra.logic.restTemplate.service;

import com.fenritra.logic.data.KeycloakResponseToken;

public interface KeycloakServiceAPI {

    KeycloakResponseToken getTokenKeycloak(String username, String password, String pin);
}

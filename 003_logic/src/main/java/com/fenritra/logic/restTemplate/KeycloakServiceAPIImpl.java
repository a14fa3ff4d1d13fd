/*
 * Obtains a token by POSTing an OAuth2 password-grant form to the URL in property
 * auth.keycloak.url, with client_id from auth.keycloak.azp, and maps the JSON reply onto
 * KeycloakResponseToken. Any exception thrown during the call is logged and becomes a null result,
 * so callers must null-check before using the token.
 */
package com.fenritra.logic.restTemplate;

import com.fenritra.logic.data.KeycloakResponseToken;
import com.fenritra.logic.restTemplate.service.KeycloakServiceAPI;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Slf4j
@Service
@RequiredArgsConstructor
public class KeycloakServiceAPIImpl implements KeycloakServiceAPI {

    private final RestTemplate restTemplate;
    private final Environment env;

    @Override
    public KeycloakResponseToken getTokenKeycloak(String username, String password, String pin) {
        try {
            log.info("Calling keycloak token");
            // Properties are read on every call; a missing key yields null, the exchange then
            // throws, and the catch turns that into a null return.
            String urlAuthKeycloak = env.getProperty("auth.keycloak.url");
            String clientId = env.getProperty("auth.keycloak.azp");

            HttpHeaders headers = new HttpHeaders();
            // The form-urlencoded content type makes RestTemplate write the MultiValueMap as
            // key=value pairs, the shape a password-grant token endpoint reads.
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("username", username);
            params.add("password",password);
            params.add("client_id", clientId);
            params.add("grant_type", "password");


            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);
            ResponseEntity<KeycloakResponseToken> response = restTemplate.exchange(
                urlAuthKeycloak, HttpMethod.POST, requestEntity, KeycloakResponseToken.class
            );

            // The body can itself be null if the server answers with an empty success response.
            return response.getBody();

        } catch (Exception e) {
            log.error("Error EX: ",e);
        }
        // Reached only after the catch above has logged an exception.
        return null;
    }
}

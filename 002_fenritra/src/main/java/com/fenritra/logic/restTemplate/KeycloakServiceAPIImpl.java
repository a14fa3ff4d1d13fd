/*
 * Requests a token by posting a form-encoded body that holds the caller's username and password
 * plus a client id and client secret read from the Spring Environment. The reply is mapped to
 * KeycloakResponseToken. Any exception, from a missing property to an error status or a connection
 * failure, is logged and turned into null, so callers must check for null rather than catch.
 */
package com.fenritra.logic.restTemplate;

import com.fenritra.logic.data.KeycloakResponseToken;
import com.fenritra.logic.restTemplate.service.KeycloakServiceAPI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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

@Service
public class KeycloakServiceAPIImpl implements KeycloakServiceAPI {

    private static final Logger log = LoggerFactory.getLogger(KeycloakServiceAPIImpl.class);

    private final RestTemplate restTemplate;

    private final Environment env;

    public KeycloakServiceAPIImpl(RestTemplate restTemplate, Environment env) {
        this.restTemplate = restTemplate;
        this.env = env;
    }

    @Override
    public KeycloakResponseToken getTokenKeycloak(String username, String password, String pin) {
        try {

            log.info("Calling keycloak token");

            String urlAuthKeycloak = env.getProperty("auth.keycloak.url");

            // The client id comes from the auth.keycloak.pin property and is read again on every
            // call.
            String clientId = env.getProperty("auth.keycloak.pin");

            String clientSecret = env.getProperty("auth.keycloak.secret");

            HttpHeaders headers = new HttpHeaders();
            // Form-urlencoded content type makes RestTemplate write the params map as key=value
            // pairs in the body.
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("username", username);
            params.add("password", password);
            params.add("client_id", clientId);
            params.add("grant_type", "client_credentials");
            params.add("client_secret", clientSecret);

            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);

            ResponseEntity<KeycloakResponseToken> response = this.restTemplate.exchange(urlAuthKeycloak, HttpMethod.POST,
                    requestEntity, KeycloakResponseToken.class);

            // May be null when a 2xx reply has no body.
            return response.getBody();

        } catch (Exception e) {
            // Both 4xx and 5xx replies end up here, and no error body is parsed.
            log.error("Error EX: ", e);
            return null;
        }
    }
}

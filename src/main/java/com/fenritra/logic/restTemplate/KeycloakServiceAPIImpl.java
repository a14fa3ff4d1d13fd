/*
 * Gets an access token through the OAuth 2.0 password grant. The user's credentials and a
 * configured client id are posted as a URL-encoded form, and the JSON reply is mapped to
 * KeycloakResponseToken. The endpoint and the client id are read from the injected Environment on
 * each call. Any failure yields null.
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
public class KeycloakServiceAPIImpl implements KeycloakServiceAPI{

    private static final Logger log = LoggerFactory.getLogger(KeycloakServiceAPIImpl.class);

    private final RestTemplate restTemplate;
    private final Environment env;

    /**
     * Every exception is logged and turned into null. This includes the 4xx that RestTemplate
     * raises for rejected credentials, so callers cannot tell a refused login from a network or
     * configuration failure.
     */
    @Override
    public KeycloakResponseToken getTokenKeycloak(String username, String password, String pin) {

        KeycloakResponseToken responseToken = null;

        try {
            log.info("Calling keycloak token");

            String urlAuthKeycloak = env.getProperty("auth.keycloak.url");
            // Sent as client_id. No client secret is added, so the configured client has to accept
            // token requests without one.
            String clientId = env.getProperty("auth.keycloak.azp");

            // Configurar los encabezados: formulario urlencoded
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            // Agregar las credenciales al cuerpo de la solicitud
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("username", username);
            params.add("password", password);
            params.add("client_id", clientId);
            // Selects the password grant, in which the server checks the username and password
            // directly and returns the token in one round trip.
            params.add("grant_type", "password");

            // Crear la entidad con los encabezados y los parámetros
            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);

            // Hacer la solicitud POST a la API remota
            ResponseEntity<KeycloakResponseToken> response = restTemplate.exchange(
                urlAuthKeycloak,
                HttpMethod.POST,
                requestEntity,
                KeycloakResponseToken.class
            );

            // Null when the reply had no body.
            responseToken = response.getBody();

        } catch (Exception e) {
            log.error("Error EX: ",e);
        }

        return responseToken;
    }
    
    /**
     * Spring injects the shared RestTemplate and the Environment through this constructor.
     */
    public KeycloakServiceAPIImpl(final RestTemplate restTemplate, final Environment env) {
        this.restTemplate = restTemplate;
        this.env = env;
    }

}

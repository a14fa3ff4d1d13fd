/*
 * Checks the security layer end to end. Protected routes answer unauthenticated calls with a JSON
 * 401, and /v1/token relays username and password as a password grant to the sign-in server and
 * returns its token body. Missing or rejected credentials give 400 or 401. The JWT converter
 * builds authorities and the principal name from token claims.
 */
package com.fenritra.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fenritra.BaseIntegracion;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.util.LinkedMultiValueMap;

class AutenticacionTest extends BaseIntegracion {

    @Autowired
    private JwtAuthConverter jwtAuthConverter;

    @Test
    void unaRutaProtegidaSinTokenResponde401ComoJson() throws Exception {
        // No Authorization header is sent, so the security layer itself writes the JSON 401 body.
        mockMvc.perform(post("/v3/solicitud/biometrico").param("identificacion", "0102030405"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.status").value(401))
                .andExpect(jsonPath("$.message").value("No autorizado: token ausente, invalido o expirado"));
    }

    @Test
    void elTokenEsElQueEntregaElServidorDeIngreso() throws Exception {
        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", "ana");
        form.add("password", "clave");
        form.add("client_id", env.getProperty("auth.keycloak.azp"));
        form.add("grant_type", "password");
        // formData requires the outgoing form body to match these four fields, with client_id
        // taken from configuration.
        server.expect(requestTo(env.getProperty("auth.keycloak.url")))
                .andExpect(content().formData(form))
                .andRespond(withSuccess("{\"access_token\":\"abc.def.ghi\",\"expires_in\":300,\"token_type\":\"Bearer\"}",
                        MediaType.APPLICATION_JSON));

        mockMvc.perform(post("/v1/token").param("username", "ana").param("password", "clave"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.access_token").value("abc.def.ghi"))
                .andExpect(jsonPath("$.expires_in").value(300));
        // Fails the test if the sign-in server was never called.
        server.verify();
    }

    @Test
    void sinCredencialesOConCredencialesRechazadasNoHayToken() throws Exception {
        // No expectation is registered yet, so any call to the sign-in server here would fail. The
        // missing password is rejected first with 400.
        mockMvc.perform(post("/v1/token").param("username", "ana"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Faltan los siguientes parámetros: password"));

        // The sign-in server's 401 with invalid_grant reaches the caller as 401.
        server.expect(requestTo(env.getProperty("auth.keycloak.url")))
                .andRespond(withStatus(HttpStatus.UNAUTHORIZED).body("{\"error\":\"invalid_grant\"}")
                        .contentType(MediaType.APPLICATION_JSON));
        mockMvc.perform(post("/v1/token").param("username", "ana").param("password", "mala"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.status").value(401));
    }

    @Test
    void elConvertidorTomaLosRolesDelRealmYElNombreDelUsuario() {
        Jwt.Builder jwt = Jwt.withTokenValue("t").header("alg", "RS256").subject("id-123")
                .issuedAt(Instant.now()).expiresAt(Instant.now().plusSeconds(60))
                .claim("scope", "profile")
                .claim("realm_access", Map.of("roles", List.of("admin", "user")));

        // claim() adds preferred_username to the same builder, which already holds realm roles
        // admin and user and the scope profile.
        AbstractAuthenticationToken conNombre = jwtAuthConverter.convert(jwt.claim("preferred_username", "ana").build());
        // Realm roles get the ROLE_ prefix and the scope gets SCOPE_, giving three authorities.
        assertThat(conNombre.getAuthorities()).extracting(GrantedAuthority::getAuthority)
                .containsExactlyInAnyOrder("ROLE_admin", "ROLE_user", "SCOPE_profile");
        assertThat(conNombre.getName()).isEqualTo("ana");

        // A token with no realm_access and no preferred_username yields only the scope authority,
        // and the name falls back to the subject.
        AbstractAuthenticationToken sinNombre = jwtAuthConverter.convert(Jwt.withTokenValue("t").header("alg", "RS256")
                .subject("id-123").claim("scope", "profile").build());
        assertThat(sinNombre.getAuthorities()).extracting(GrantedAuthority::getAuthority).containsExactly("SCOPE_profile");
        assertThat(sinNombre.getName()).isEqualTo("id-123");
    }
}

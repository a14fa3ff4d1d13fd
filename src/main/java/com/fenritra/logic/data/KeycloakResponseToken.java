package com.fenritra.logic.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Token reply of the sign-in server; the names are its JSON fields.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class KeycloakResponseToken {
    private String access_token;
    private Integer expires_in;
    private Integer refresh_expires_in;
    private String refresh_token;
    private String token_type;
    private String scope;
}

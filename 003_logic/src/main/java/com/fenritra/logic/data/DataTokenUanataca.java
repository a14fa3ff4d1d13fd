/*
 * Lombok bean holding a token, its expiry as plain text, and a user id, all as strings.
 */
package com.fenritra.logic.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DataTokenUanataca {

    private String tkn_token;
    private String tkn_fecha_vencimiento;
    private String usr_id;
}

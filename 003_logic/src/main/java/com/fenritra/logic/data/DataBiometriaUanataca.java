/*
 * Lombok bean holding a biometric request's code, identification, and full and short URLs, with
 * accessors and both constructors.
 */
package com.fenritra.logic.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DataBiometriaUanataca {

    private String codigo;
    private String identificacion;
    private String url;
    private String short_url;
}

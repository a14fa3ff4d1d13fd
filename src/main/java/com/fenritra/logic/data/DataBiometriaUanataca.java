package com.fenritra.logic.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DATA ESPECIFICA PARA LA RESPUESTA DE UANATACA
 * */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class DataBiometriaUanataca {
    /**
     * Snake-case field names stay as they are, since the generated accessors carry them into the
     * mapped property names.
     */
    private String codigo;
    private String identificacion;
    private String url;
    private String short_url;
}

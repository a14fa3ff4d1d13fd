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
public class DataTokenUanataca {
    /**
     * Underscored names are kept so the generated accessors map to the same property names.
     */
    private String tkn_token;
    private String tkn_fecha_vencimiento;
    private String usr_id;
}

package com.fenritra.logic.data;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * RESPUESTA DE UANATACA: status, code, messages and data as the provider sends them.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class ResponseTokenUanataca {
    private Integer status;
    private String code;
    private Map<String, String> messages;
    private DataTokenUanataca data;
}

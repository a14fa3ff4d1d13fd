/*
 * Lombok generates getters, setters and an all-args constructor for these five string fields. The
 * one extra method fills archivoBase64 from a parent document.
 */
package com.fenritra.logic.model;

import com.fenritra.utils.Utils;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
@AllArgsConstructor
public class SplitDocModel {

    private static final Logger log = LoggerFactory.getLogger(SplitDocModel.class);
    
    private String rango;
    private String nombre;
    private String pagina;
    private String coordenada;
    private String archivoBase64;

    /**
     * Passes this model's rango and the given Base64 string to Utils.extraerPaginasBase64. It
     * stores the result in archivoBase64, replacing any earlier value, and returns it.
     */
    public String extraerBase64FromParent(String base64){
        this.archivoBase64 = Utils.extraerPaginasBase64(this.rango, base64);
        return archivoBase64;
    }
    
}

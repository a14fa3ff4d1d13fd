/*
 * Holds one document's name, type, Base64 content, page and coordinate strings for JSON exchange;
 * Jackson omits null fields when writing and ignores unknown properties when reading.
 */
package com.fenritra.logic.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentsModel {
    private String nombre;
    private String tipo;
    private String archivoBase64;
    private String pagina;
    private String coordenada;
    private String coordenadaStamp;
}

package com.fenritra.logic.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fenritra.logic.model.SplitDocModel;
import com.fenritra.utils.UniqueCodeGenerator;
import com.fenritra.utils.Utils;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@AllArgsConstructor
@NoArgsConstructor
public class DocumentsSplitModel {

    private String nombre;
    private String tipo;
    private String archivoBase64;
    private String pagina;
    private String coordenada;
    private String coordenadaStamp;
    private List<SplitDocModel> documentosSegmentados;

    /**
     * Each call takes the next counter value and advances it, so the caller's counter decides the
     * running index of each segment.
     */
    public DocumentsModel toDocumentsModel(
            SplitDocModel splitDocModel,
            AtomicInteger contador,
            String codigoIdentificador) {

        String nombreDocumentoConCodigo = codigoIdentificador + "_" + splitDocModel.getNombre();
        // With code "X" and segments "s1" then "s2", this calls generarNombreSegmentado("X_s1", 1)
        // and then ("X_s2", 2).
        String nombreSegmentado = Utils.generarNombreSegmentado(nombreDocumentoConCodigo, contador.getAndIncrement());

        return new DocumentsModel(
                nombreSegmentado,
                this.tipo,
                splitDocModel.extraerBase64FromParent(this.archivoBase64),
                splitDocModel.getPagina(),
                splitDocModel.getCoordenada(),
                null
        );
    }

    public DocumentsModel mainDocToDocumentsModel(String codigoIdentificador) {
        return new DocumentsModel(
                codigoIdentificador + "_" + getNombre(),
                this.tipo,
                this.archivoBase64,
                this.pagina,
                this.coordenada,
                this.coordenadaStamp
        );
    }

    /**
     * documentosSegmentados must not be null; an empty list returns only the parent record.
     */
    public List<DocumentsModel> toDocumentsModelList() {
        // The counter is an AtomicInteger because the lambda below needs an effectively final
        // holder it can advance.
        AtomicInteger contador = new AtomicInteger(1);
        String codigoIdentificador = UniqueCodeGenerator.generateUniqueCode();

        DocumentsModel documentoPrincipal = mainDocToDocumentsModel(codigoIdentificador);

        List<DocumentsModel> documentosList = new ArrayList<>();
        documentosList.add(documentoPrincipal);

        documentosList.addAll(
                this.documentosSegmentados.stream()
                        .map(splitDocModel -> toDocumentsModel(splitDocModel, contador, codigoIdentificador))
                        .toList()
        );

        return documentosList;
    }

    public DocumentsModel toDocumentsModel() {
        return new DocumentsModel(
                this.nombre,
                this.tipo,
                this.archivoBase64,
                this.pagina,
                this.coordenada,
                this.coordenadaStamp
        );
    }
}

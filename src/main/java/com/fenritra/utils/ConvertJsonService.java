/*
 * Parses a JSON array of documents, stamps and rotates each one, and serializes the list back to
 * JSON. transformStringToListDocumentModel drives the path: Jackson reads the text into
 * DocumentsModel objects, signAndReplaceDocument rewrites each document's Base64 content in place
 * through FirmaService and DocumentUtils.allPagesVertical, and transformListDocumentsModelToString
 * writes the same list out again. transformStringToListDocumentSplitModel only parses and rejects
 * an empty list, with no stamping. Failures inside the three transform methods leave as a
 * CustomException with BAD_REQUEST.
 */
package com.fenritra.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenritra.exceptions.CustomException;
import com.fenritra.logic.data.DocumentsModel;
import com.fenritra.logic.data.DocumentsSplitModel;
import com.fenritra.logic.service.FirmaService;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Slf4j
public class ConvertJsonService {

    private final ObjectMapper objectMapper;
    private final FirmaService firmaService;
    private final Environment env;

    public String transformStringToListDocumentModel(String documentos, String fullName) {
        try {
            List<DocumentsModel> docs = objectMapper.readValue(documentos, new TypeReference<List<DocumentsModel>>() {});
            log.info("DOCUMENTOS TRANSFORMADOS CORRECTAMENTE TAMANIO DE LA LISTA: {}", docs.size());

            // An empty array parses without error, so it is rejected here; the catch just below
            // re-raises it with the same message.
            if (docs.isEmpty()) {
                throw new CustomException("LA LISTA DE DOCUMENTOS NO PUEDE ESTAR VACIA", HttpStatus.BAD_REQUEST);
            }

            List<DocumentsModel> stampedDocuments = signAndReplaceDocument(docs, fullName);
            log.info("LISTA DE DOCUMENTOS TRANSFORMADOS Y ESTAMPADOS CORRECTAMENTE");
            return transformListDocumentsModelToString(stampedDocuments);
        } catch (CustomException e) {
            log.error("EL FORMATO DE DOCUMENTOS ENVIADOS NO ES CORRECTO: ", e);
            // Any CustomException raised in the try, including those from rotation that carry
            // INTERNAL_SERVER_ERROR, is re-raised with its message but status BAD_REQUEST.
            throw new CustomException(e.getMessage(), HttpStatus.BAD_REQUEST);
        } catch (Exception e) {
            log.error("ERROR AL CONVERTIR A UNA LISTA LOS DOCUMENTOS: ", e);
            // Jackson parse errors and other runtime failures lose their own message here; only
            // the log keeps the cause.
            throw new CustomException("EL FORMATO DE DOCUMENTOS ENVIADOS NO ES CORRECTO", HttpStatus.BAD_REQUEST);
        }
    }


    public String transformListDocumentsModelToString(List<DocumentsModel> documents) {
        try {
            log.info("TRANSFORMANDO DOCUMENTOS A STRING");
            String jsonString = objectMapper.writeValueAsString(documents);
            log.info("LISTA CONVERTIDA A STRING NUEVAMENTE");
            return jsonString;
        } catch (Exception e) {
            log.error("ERROR AL CONVERTIR A UNA LISTA LOS DOCUMENTOS: ", e);
            throw new CustomException("EL FORMATO DE DOCUMENTOS ENVIADOS NO ES CORRECTO", HttpStatus.BAD_REQUEST);
        }
    }

    public List<DocumentsSplitModel> transformStringToListDocumentSplitModel(String documentos) {
        try {
            List<DocumentsSplitModel> docs = objectMapper.readValue(documentos, new TypeReference<List<DocumentsSplitModel>>() {});
            log.info("DOCUMENTOS TRANSFORMADOS CORRECTAMENTE TAMANIO DE LA LISTA: {}", docs.size());

            if (docs.isEmpty()) {
                throw new CustomException("LA LISTA DE DOCUMENTOS NO PUEDE ESTAR VACIA", HttpStatus.BAD_REQUEST);
            }

            return docs;
        } catch (CustomException e) {
            log.error("EL FORMATO DE DOCUMENTOS ENVIADOS NO ES CORRECTO: ", e);
            throw new CustomException(e.getMessage(), HttpStatus.BAD_REQUEST);
        } catch (Exception e) {
            log.error("ERROR AL CONVERTIR A UNA LISTA LOS DOCUMENTOS: ", e);
            throw new CustomException("EL FORMATO DE DOCUMENTOS ENVIADOS NO ES CORRECTO", HttpStatus.BAD_REQUEST);
        }
    }

    public List<DocumentsModel> signAndReplaceDocument(List<DocumentsModel> documents, String fullName) {
        // allPagesVertical appends a generated file name straight onto this value, so it needs a
        // trailing separator to name a directory.
        String tempPathSaveDoc = env.getProperty("ruta.temporal.firma");

        for (DocumentsModel doc : documents) {
            log.warn("coordenadas stamp: {}", doc.getCoordenadaStamp());

            // A document with null coordinates is left exactly as received: neither stamped nor
            // rotated.
            if (doc.getCoordenadaStamp() != null) {
                String coordenadas = doc.getCoordenadaStamp();
                // Spaces are stripped only in this local copy, so ' 10, 20 ' is sent on as
                // '10,20'; the document's own field keeps its spaces unless the stamping branch
                // nulls it.
                coordenadas = coordenadas.replace(" ", "");

                // isBlank also catches input that was only tabs or line breaks; such documents are
                // rotated but not stamped, and keep their coordinate value.
                if (coordenadas.isEmpty() || coordenadas.isBlank()) {

                    String base64 = doc.getArchivoBase64();
                    String rotatedDocumentBase64 = DocumentUtils.allPagesVertical(base64, tempPathSaveDoc);
                    doc.setArchivoBase64(rotatedDocumentBase64);


                } else {

                    String base64 = doc.getArchivoBase64();
                    String docBase64Stamped = firmaService.restampSignJust(base64, coordenadas, fullName);

                    // A null result stops the whole loop, and documents earlier in the list have
                    // already been changed in place.
                    if (docBase64Stamped == null) {
                        throw new CustomException("NO SE PUDO REALIZAR EL ESTAMPADO EN EL DOCUMENTO: " + doc.getNombre(), HttpStatus.BAD_REQUEST);
                    }

                    String rotatedDocumentBase64 = DocumentUtils.allPagesVertical(docBase64Stamped, tempPathSaveDoc);
                    doc.setArchivoBase64(rotatedDocumentBase64);
                    // Clearing the coordinates after a successful stamp means a second pass over
                    // the same list would only rotate, not stamp again.
                    doc.setCoordenadaStamp(null);
                }
            }
        }
        return documents;
    }
}

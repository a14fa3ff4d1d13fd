/*
 * Static helpers that normalize text into upper-case identifiers, check that Base64 content starts
 * with a PDF header, count PDF pages with iText, and reshape a biometric result map.
 * validateBiometricObject calls the private helpers in a fixed order: it first turns messages into
 * a map, then merges the error string into that map, and then clears list-valued indicators. Every
 * reshaping step edits the caller's map in place.
 */
package com.fenritra.utils;

import com.fenritra.exceptions.CustomException;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

public class Utils {
    private static final Logger log = LoggerFactory.getLogger(Utils.class);

    /**
     * Spaces become underscores before the filter runs, so word breaks survive it. For example,
     * "José Pérez" becomes "Jos_Prez" and then "JOS_PREZ": non-ASCII letters are dropped. A null
     * argument throws NullPointerException.
     */
    public static String limpiarCamposSoloLetras(String valor) {
        // reemplazar espacios por guion bajo
        valor = valor.replace(" ", "_");
        // eliminar caracteres que no sean letras, numeros o guion bajo
        valor = valor.replaceAll("[^0-9a-zA-Z_]", "");
        // Convertir a mayúsculas
        return valor.toUpperCase();
    }

    /**
     * Decodes the whole string and compares only its first five bytes with "%PDF-". Input that is
     * not valid Base64 makes the decoder throw IllegalArgumentException, which is not caught here.
     */
    public static Boolean isPdfFile(String base64String) {
        byte[] data = Base64.getDecoder().decode(base64String);

        // Un contenido de menos de 5 bytes no puede tener el encabezado PDF
        if (data.length < 5) {
            return false;
        }

        // Convertir a cadena para leer el encabezado
        String headerStr = new String(data, 0, 5);

        return headerStr.equals("%PDF-");
    }

    /**
     * Opens the bytes with iText only to read the page count. Any failure, including bytes that
     * are not a readable PDF, becomes a CustomException with status 400.
     */
    public static int getPageNumber(byte[] pdfContent) {

        try {
            PdfReader reader = new PdfReader(new ByteArrayInputStream(pdfContent));
            PdfDocument document = new PdfDocument(reader);
            int numberOfPages = document.getNumberOfPages();
            document.close();
            reader.close();
            return numberOfPages;
        } catch (Exception e) {
            throw new CustomException("No se ha podido identificar la página a firmar", HttpStatus.BAD_REQUEST);
        }
    }

    // VALIDAR OBJETO BIOMETRICO
    public static Map validateBiometricObject(Map<String, Object> biometricObject) {
        // Only a map whose tipo equals PRUEBA_VIDA is changed. Any other map, including one
        // without tipo, is returned untouched, and the same instance is always returned.
        log.info("validate json");

        Object tipo = biometricObject.get("tipo");
        // error is read once here and never removed from the map; it is only copied into messages
        // later.
        Object error = biometricObject.get("error");
        if ("PRUEBA_VIDA".equals(tipo)) {

            // The cast requires indicadores to be a Map or absent. Any other type throws
            // ClassCastException out of this method.
            Map indicadores = (Map) biometricObject.get("indicadores");
            Object messages = biometricObject.get("messages");


            // VALIDAR MENSAJE LISTA
            Map<String, Object> validatedMessage = validateMessageStringList(messages);
            // A null result means messages was absent or neither a List nor a Map, so the original
            // value is kept.
            if (validatedMessage != null) {
                biometricObject.put("messages", validatedMessage);
            }


            // AGREGAR EL ERROR A LOS MENSAJES
            Map<String, Object> concatErrMessage = constructErrorMessageMap(error, biometricObject.get("messages"));
            // The previous step has already run, so the error is merged into the map built from a
            // list. For example, messages ["a","b"] with error "x" ends as {data: "a | b", error:
            // "x"}.
            if (concatErrMessage != null) {
                biometricObject.put("messages", concatErrMessage);
            }


            // VALIDAR INDICADORES
            if (indicadores != null) {
                Object reverso = indicadores.get("reverso");
                Object anverso = indicadores.get("anverso");

                // Only list values are set to null; map or scalar values for reverso and anverso
                // are left as they are.
                if (reverso instanceof List) {
                    indicadores.put("reverso", null);
                }
                if (anverso instanceof List) {
                    indicadores.put("anverso", null);
                }
                biometricObject.put("indicadores", indicadores);
            }
        }
        return biometricObject;
    }

    // CONVERTIR O CONCATENAR
    private static Map<String, Object> constructErrorMessageMap(Object error, Object mapmessages) {

        // Only a String error is merged. A null, a number or any other type ends the method with
        // null, so the caller leaves messages unchanged.
        String validatedError = validarErrorPoint(error);

        if (validatedError != null) {
            // With no messages yet, a new map holding only the error is created.
            if (mapmessages == null) {
                Map<String, Object> msgs = new HashMap<>();
                msgs.put("error", validatedError);
                return msgs;
            } else {
                if (mapmessages instanceof Map) {
                    try {
                        Map msgs = (Map) mapmessages;
                        // An existing error is kept and the new one is appended after " | ", so
                        // "A" then "B" gives "A | B".
                        if (msgs.get("error") == null) {
                            msgs.put("error", validatedError);
                        } else {
                            String errmsg = msgs.get("error").toString();
                            msgs.put("error", errmsg + " | " + validatedError);
                        }
                        return msgs;

                    } catch (Exception e) {
                        log.warn("NO SE PUDO CASTEAR EL MAPA DE MENSAJES");
                        return null;

                    }
                }
            }
        }
        return null;
    }

    // CONVERTIR LA LISTA DE MENSAJES EN UN MAPA
    private static Map<String, Object> validateMessageStringList(Object messages) {

        if (messages != null) {
            log.info("messages exits");

            if (messages instanceof java.util.List && ((java.util.List<?>) messages).isEmpty()) {
                log.info("list");
            }


            // A list is joined with " | " and stored under the key data. For example,
            // ["a","b","c"] gives "a | b | c", and an empty list gives "".
            if (messages instanceof java.util.List) {
                log.info("list 2");

                Map<String, Object> messagesMap = new HashMap<>();
                try {
                    // The cast does not check element types. A non-String element fails with
                    // ClassCastException at the assignment below, and the method returns null.
                    List<String> data = (List<String>) messages;
                    String dataMap = "";
                    for (int i = 0; i < data.size(); i++) {
                        String msg = data.get(i);
                        if (i == (data.size() - 1)) {
                            dataMap += msg;
                        } else {
                            dataMap += msg + " | ";
                        }
                    }
                    messagesMap.put("data", dataMap);
                    return messagesMap;

                } catch (Exception e) {
                    return null;
                }
            } else {
                // A map is returned as the same instance, unchanged. Any other non-null type falls
                // through to null.
                if (messages instanceof Map) {
                    log.info("map");

                    try {
                        Map<String, Object> messagesMap = (Map<String, Object>) messages;
                        return messagesMap;
                    } catch (Exception e) {
                        return null;
                    }
                }

            }
        }
        return null;
    }

    // VALIDAR STRING ERROR
    public static String validarErrorPoint(Object error) {

        try {
            // An Integer, like every other non-String type, gives null. A String is returned as
            // is, even when it is empty.
            if (error instanceof Integer) {
                return null;
            }

            if (error instanceof String) {
                return String.valueOf(error);
            } else {
                return null;
            }

        } catch (Exception e) {
            return null;
        }

    }


}

/*
 * Static helpers with no shared state, grouped around PDF handling and request cleanup. Two
 * methods parse the same 'start-end' page syntax: one validates a comma-separated list of up to 10
 * pairs, the other copies a single range out of a Base64 PDF with PDFBox. Others check a PDF
 * header, count pages with iText, clean a text field, and build or recognize 'seg_' names.
 * validateBiometricObject reshapes a map in place through private helpers that join message lists
 * and merge a string error into the messages map.
 */
package com.fenritra.utils;

import com.fenritra.exceptions.CustomException;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.springframework.http.HttpStatus;

@Slf4j
public class Utils {

    /**
     * Parses '1-3, 4-6' into [[1,3],[4,6]]; only the order inside each pair is checked, so zero,
     * overlapping or repeated pairs pass and no page count is consulted.
     */
    public static List<int[]> transformarStringObtenerSeparacionPaginas(String ranges) {
        try {
            List<int[]> pageRanges = new ArrayList<>();
            // String.split drops trailing empty pieces, so '1-3,' yields one range, while ',1-3'
            // keeps a leading empty piece that fails the format check.
            String[] rangePairs = ranges.split(",");
            if (rangePairs.length > 10) {
                throw new CustomException("Se han enviado demasiados rangos. El máximo permitido es 10. Por favor, ajuste su solicitud.",HttpStatus.BAD_REQUEST);
            }
            for (String range : rangePairs) {
                // A negative start such as '-1-3' splits into three parts and is reported as a bad
                // format, not a bad number; '1-3-' still splits into two parts and is accepted.
                String[] bounds = range.split("-");
                if (bounds.length == 2) {
                    try {
                        int start = Integer.parseInt(bounds[0].trim());
                        int end = Integer.parseInt(bounds[1].trim());
                        if(start > end){
                            throw new CustomException("El rango '" + range + "' no es válido. El valor inicial debe ser menor o igual al valor final.",HttpStatus.BAD_REQUEST);
                        }
                        pageRanges.add(new int[]{start, end});
                    } catch (NumberFormatException e) {
                        throw new CustomException("Los valores del rango deben ser números enteros. Error en: '" + range + "'.",HttpStatus.BAD_REQUEST);
                    }
                } else {
                    throw new CustomException("Formato de rango inválido: '" + range + "'. Cada rango debe estar en el formato 'inicio-fin', ej. '1-3,4-6'.",HttpStatus.BAD_REQUEST);
                }
            }
            return pageRanges;
        } catch (CustomException e) {
            // Rethrown as is so validation errors keep BAD_REQUEST; anything else, such as a null
            // input, becomes INTERNAL_SERVER_ERROR.
            throw e;
        } catch (Exception e) {
            throw new CustomException("Ocurrió un error inesperado al procesar los rangos de páginas. Por favor revise su solicitud.",HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }


    public static String extraerPaginasBase64(String range, String originalBase64) {
        PDDocument originalDocument = null;
        try {
            byte[] pdfBytes = Base64.getDecoder().decode(originalBase64);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(pdfBytes);
            originalDocument = PDDocument.load(inputStream);

            String[] bounds = range.split("-");
            if (bounds.length != 2) {
                throw new CustomException("Formato de rango inválido: '" + range + "'. Debe estar en el formato 'inicio-fin', ej. '1-3'.",HttpStatus.BAD_REQUEST);
            }

            int start, end;
            try {
                start = Integer.parseInt(bounds[0].trim());
                end = Integer.parseInt(bounds[1].trim());
            } catch (NumberFormatException e) {
                throw new CustomException("Los valores del rango deben ser números enteros. Error en: '" + range + "'.",HttpStatus.BAD_REQUEST);
            }

            // The range is 1-based and inclusive, so '2-3' on a five-page file is accepted and
            // copies PDFBox indexes 1 and 2, while '0-2' or '4-6' is rejected.
            if (start > end || start < 1 || end > originalDocument.getNumberOfPages()) {
                throw new CustomException("El rango '" + range + "' no es válido. Verifique que los valores sean válidos para el documento.",HttpStatus.BAD_REQUEST);
            }
            PDDocument extractedDocument = new PDDocument();
            for (int i = start; i <= end; i++) {
                PDPage page = originalDocument.getPage(i - 1); // Las páginas empiezan desde 0 en PDFBox
                // addPage shares the page object with the original document, which is why the
                // original stays open until after save and is closed only in the finally block.
                extractedDocument.addPage(page);
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            extractedDocument.save(outputStream);
            extractedDocument.close();
            byte[] extractedBytes = outputStream.toByteArray();
            return Base64.getEncoder().encodeToString(extractedBytes);
        } catch (CustomException e) {
            throw e;
        } catch (Exception e) {
            throw new CustomException("Ocurrió un error inesperado al procesar el rango de páginas. Por favor revise su solicitud.", HttpStatus.INTERNAL_SERVER_ERROR);
        } finally {
            IOUtils.closeQuietly(originalDocument);
        }
    }

    public static String limpiarCamposSoloLetras(String valor) {
        // Spaces become underscores before the filter, so word breaks survive: 'José Pérez-1'
        // turns into 'José_Pérez-1', then 'Jos_Prez1', then 'JOS_PREZ1'; accented letters and
        // punctuation are dropped, not transliterated.
        valor = valor.replace(" ", "_");
        valor = valor.replaceAll("[^0-9a-zA-Z_]", "");
        return valor.toUpperCase();
    }

    public static Boolean isPdfFile(String base64String) {
        // The whole string is decoded before the five header bytes are compared; fewer than five
        // bytes counts as not a PDF.
        byte[] data = Base64.getDecoder().decode(base64String);
        if (data.length < 5) {
            return false;
        }
        String headerStr = new String(data, 0, 5);
        return headerStr.equals("%PDF-");
    }

    public static int getPageNumber(byte[] pdfContent) {
        try {
            PdfReader reader = new PdfReader(new ByteArrayInputStream(pdfContent));
            PdfDocument document = new PdfDocument(reader);
            int numberOfPages = document.getNumberOfPages();
            document.close();
            reader.close();
            return numberOfPages;
        } catch (Exception e) {
            // Any failure to open or read the bytes, including non-PDF input, gets this same
            // BAD_REQUEST message.
            throw new CustomException("No se ha podido identificar la página a firmar", HttpStatus.BAD_REQUEST);
        }
    }


    public static Map validateBiometricObject(Map<String, Object> biometricObject) {
        log.info("validate json");
        Object tipo = biometricObject.get("tipo");
        Object error = biometricObject.get("error");
        // Only maps whose 'tipo' is exactly the string 'PRUEBA_VIDA' are changed; any other map,
        // including one without 'tipo', is returned untouched.
        if ("PRUEBA_VIDA".equals(tipo)) {

            Map indicadores = (Map) biometricObject.get("indicadores");
            Object messages = biometricObject.get("messages");
            // Messages are normalized first because the error merge below reads 'messages' back
            // after this put: ['a','b'] with error 'x' ends as {data: 'a | b', error: 'x'}.
            Map<String, Object> validatedMessage = validateMessageStringList(messages);
            if (validatedMessage != null) {
                biometricObject.put("messages", validatedMessage);
            }

            // When messages is still neither null nor a map, for example a plain string, the merge
            // returns null and the error is not added anywhere.
            Map<String, Object> concatErrMessage = constructErrorMessageMap(error, biometricObject.get("messages"));
            if (concatErrMessage != null) {
                biometricObject.put("messages", concatErrMessage);
            }

            if (indicadores != null) {
                Object reverso = indicadores.get("reverso");
                Object anverso = indicadores.get("anverso");
                // List-valued 'reverso' and 'anverso' entries are replaced with null; values of
                // other types are kept.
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

    /**
     * Returns the same messages map with the string error under 'error', joined as 'old | new'
     * when one is already present, or a new map when messages is null; gives null when the error
     * is not a string.
     */
    private static Map<String, Object> constructErrorMessageMap(Object error, Object mapmessages) {
        String validatedError = validarErrorPoint(error);
        if (validatedError != null) {
            if (mapmessages == null) {
                Map<String, Object> msgs = new HashMap<String, Object>();
                msgs.put("error", validatedError);
                return msgs;
            }
            if (mapmessages instanceof Map) {
                try {
                    Map msgs = (Map) mapmessages;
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
        return null;
    }

    private static Map<String, Object> validateMessageStringList(Object messages) {
        if (messages != null) {
            log.info("messages exits");
            if (messages instanceof List && ((List) messages).isEmpty()) {
                log.info("list");
            }
            if (messages instanceof List) {
                log.info("list 2");
                Map<String, Object> messagesMap = new HashMap<>();
                try {
                    List<String> data = (List) messages;
                    String dataMap = "";
                    // An empty list yields {data: ''}, null elements appear as 'null', and a
                    // non-string element makes the String assignment throw, so the method returns
                    // null and the caller leaves the list as it was.
                    for (int i = 0; i < data.size(); i++) {
                        String msg = data.get(i);
                        if (i == data.size() - 1) {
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
            }
            if (messages instanceof Map) {
                log.info("map");
                try {
                    Map<String, Object> messagesMap = (Map) messages;
                    return messagesMap;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    public static String validarErrorPoint(Object error) {
        try {
            // Only String errors pass through; Integer, null and every other type give null, so
            // numeric codes never reach the messages map.
            if (error instanceof Integer) {
                return null;
            }
            if (error instanceof String) {
                return String.valueOf(error);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    public static String generarNombreSegmentado(String nombreOriginal, int secuencia) {
        // For example ('contrato.pdf', 2) gives 'seg_2_contrato.pdf'.
        return "seg_" + secuencia + "_" + nombreOriginal;
    }


    // Un nombre con el formato de generarNombreSegmentado indica un documento segmentado
    public static boolean isPrincipalDocument(String input) {
        if (input == null) {
            return true;
        }
        // The whole name must match, as "seg_1_doc_firma" and "seg_2_doc_contrato.pdf" do.
        String regex = "seg_\\d+_[a-zA-Z0-9]+_[a-zA-Z0-9_. ]+";
        Pattern pattern = Pattern.compile(regex);
        // The pattern needs 'seg_', digits, '_', a run of ASCII letters or digits, another '_',
        // then letters, digits, underscores, dots or spaces; any name failing it, like null above,
        // counts as principal.
        return !pattern.matcher(input).matches();
    }

}

/*
 * Turns every landscape page of a Base64 PDF upright with PDFBox and returns the result as Base64.
 * allPagesVertical loads the bytes in memory, prepends a rotation to each page whose MediaBox is
 * wider than tall, swaps that box's sides, then writes the document to a uniquely named file under
 * the given root path, reads it back and encodes it. Once loading succeeds, the finally block
 * closes the document on every path.
 */
package com.fenritra.utils;

import com.fenritra.exceptions.CustomException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.util.Matrix;
import org.springframework.http.HttpStatus;

@Slf4j
public class DocumentUtils {

    public static String allPagesVertical(String base64, String rootPath) {
        log.info("ROTANDO TODAS LAS PÁGINAS DEL DOCUMENTO PDF A VERTICAL");
        
        // Declared outside both try blocks so the second one's finally block can close it whatever
        // step fails.
        PDDocument document = null;

        // 1. CARGAR EL DOCUMENTO DESDE BASE64 EN MEMORIA
        try {
            byte[] pdfBytes = Base64.getDecoder().decode(base64);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(pdfBytes);
            document = PDDocument.load(inputStream);
        } catch (IOException e) {
            log.error("No se pudo cargar el documento PDF, verificar que el base64 sea válido o exista.", e);
            throw new CustomException("No se pudo cargar el documento PDF, verificar que el base64 sea válido o exista.", HttpStatus.BAD_REQUEST);
        }

        // 2. ROTAR CADA PÁGINA
        try {
            PDPageTree pages = document.getPages();
            for (PDPage page : pages) {
                // Verificar orientación usando MediaBox
                PDRectangle mediaBox = page.getMediaBox();
                float width = mediaBox.getWidth();
                float height = mediaBox.getHeight();

                // Square and portrait pages are left untouched.
                if (width > height) { // Si está horizontal, rotar
                    // PREPEND puts the transform ahead of the page's existing content, so it
                    // applies to everything already drawn.
                    PDPageContentStream contentStream = new PDPageContentStream(document, page, 
                        PDPageContentStream.AppendMode.PREPEND, true, true);
                    // The matrix maps (x, y) to (y, width - x), a quarter turn clockwise shifted
                    // up by the old width; on an 842 x 595 page, corner (842, 0) lands at (0, 0)
                    // and (0, 595) at (595, 842), filling the new 595 x 842 box.
                    contentStream.transform(new Matrix(
                        0, -1,  
                        1, 0,   
                        0, width
                    ));
                    contentStream.close();

                    // Actualizar el MediaBox después de rotar
                    PDRectangle rotatedMediaBox = new PDRectangle(height, width);
                    page.setMediaBox(rotatedMediaBox);
                }
            }

            // 3. GUARDAR EL DOCUMENTO EN LA RUTA ESPECIFICADA
            // Generar un nombre único para el archivo usando UUID
            String uuidDocument = UUID.randomUUID().toString();
            String docName = uuidDocument.concat("-documento_rotado.pdf");

            // Plain concatenation, so without a trailing separator in rootPath the UUID is glued
            // onto its last path segment.
            String outputFilePath = rootPath.concat(docName);
            File outputFile = new File(outputFilePath);

            // Crear directorios si no existen
            File outputDirectory = outputFile.getParentFile();
            if (!outputDirectory.exists()) {
                boolean created = outputDirectory.mkdirs();
                // mkdirs may return false when another thread or process created the directory
                // meanwhile; the isDirectory check lets that case continue.
                if (!created && !outputDirectory.isDirectory()) {
                    throw new CustomException("No se pudo crear el directorio para guardar el documento.", HttpStatus.INTERNAL_SERVER_ERROR);
                }
            }

            // Guardar el documento PDF
            document.save(new File(outputFilePath));

            // 4. CONVERTIR EL DOCUMENTO GUARDADO A BASE64
            String base64Output;
            try {
                byte[] fileContent = Files.readAllBytes(new File(outputFilePath).toPath());
                base64Output = Base64.getEncoder().encodeToString(fileContent);
            } catch (IOException e) {
                throw new CustomException("Error al convertir el documento PDF a Base64.", HttpStatus.INTERNAL_SERVER_ERROR);
            }

            // 5. ELIMINAR EL ARCHIVO TEMPORAL
            try {
                // A failed delete is only logged, so the Base64 result is still returned and the
                // file may stay on disk.
                Files.deleteIfExists(new File(outputFilePath).toPath());
            } catch (IOException e) {
                log.error("Error al eliminar el archivo PDF: {}", outputFilePath, e);
            }

            return base64Output;

        } catch (IOException e) {
            log.error("Error al rotar las páginas del documento PDF", e);
            // Covers IOException from content streams and saving; the unchecked CustomExceptions
            // thrown above pass through unchanged.
            throw new CustomException("Error al rotar las páginas del documento PDF", HttpStatus.INTERNAL_SERVER_ERROR);
        } finally {
            // Asegurarse de cerrar el documento para liberar recursos
            try {
                if (document != null) {
                    log.warn("DOCUMENT CLOSED");
                    document.close();
                }
            } catch (IOException e) {
                log.error("Error al cerrar el documento PDF.", e);
            }
        }
    }
}

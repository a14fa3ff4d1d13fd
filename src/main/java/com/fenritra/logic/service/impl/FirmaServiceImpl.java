/*
 * Stamps a text signature block onto a Base64 PDF and returns the result in Base64. Both public
 * methods go through estampar: restampSignJust turns any failure into null, while restampSign
 * wraps the result as {"base64": ...} and turns failures into a 400 CustomException. estampar
 * checks the coordinates, builds the lines from SignModel with the firma.razon and
 * firma.localizacion properties, and draws them with PDFBox.
 */
package com.fenritra.logic.service.impl;

import com.fenritra.exceptions.CustomException;
import com.fenritra.logic.model.LocalizacionModel;
import com.fenritra.logic.model.SignModel;
import com.fenritra.logic.model.Stamp;
import com.fenritra.logic.service.FirmaService;
import com.fenritra.utils.LocalizacionUtils;
import com.fenritra.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Draws the signature block (SignModel.getFullData) on a PDF page with PDFBox.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class FirmaServiceImpl implements FirmaService {

    /**
     * Font size and line spacing are in PDF points; a 9-point leading leaves 2 points between
     * 7-point lines.
     */
    private static final float TAMANIO_LETRA = 7f;
    private static final float INTERLINEADO = 9f;

    private final Environment env;

    /**
     * Returns the stamped PDF in Base64, or null when it can't be stamped.
     */
    @Override
    public String restampSignJust(String base64, String coordenadas, String fullName) {
        try {
            return estampar(base64, coordenadas, fullName);
        } catch (Exception e) {
            log.error("NO SE PUDO ESTAMPAR EL DOCUMENTO", e);
            return null;
        }
    }

    @Override
    public ResponseEntity<?> restampSign(String base64, String identificacion, String coordenadas) {
        try {
            // Here the identificacion fills estampar's signer name.
            return ResponseEntity.ok(Map.of("base64", estampar(base64, coordenadas, identificacion)));
        } catch (CustomException e) {
            throw e;
        } catch (Exception e) {
            log.error("NO SE PUDO ESTAMPAR EL DOCUMENTO", e);
            throw new CustomException("NO SE PUDO ESTAMPAR EL DOCUMENTO, REVISE EL BASE64 Y LAS COORDENADAS 'x,y,pagina'", HttpStatus.BAD_REQUEST);
        }
    }

    /**
     * coordenadas is "x,y,pagina", pagina a number or LAST; the block's lower left corner goes
     * at x,y.
     */
    private String estampar(String base64, String coordenadas, String nombre) throws Exception {
        // An invalid Base64 string throws IllegalArgumentException, which restampSign reports as
        // 400.
        byte[] pdf = Base64.getDecoder().decode(base64);
        // Exactly three comma-separated parts are required; for example, "100, 50, 2" gives 100,
        // 50 and 2, each trimmed before use.
        String[] partes = coordenadas.split(",");
        if (partes.length != 3) {
            throw new CustomException("LAS COORDENADAS DEBEN TENER EL FORMATO 'x,y,pagina'", HttpStatus.BAD_REQUEST);
        }
        // The PDF's page count is passed along with the three parts.
        LocalizacionModel localizacion = LocalizacionUtils.getCoordenadas(partes[0].trim(), partes[1].trim(),
                partes[2].trim(), Utils.getPageNumber(pdf));
        Stamp stamp = new Stamp(nombre, LocalDateTime.now(), localizacion.getPage(), localizacion.getX(),
                localizacion.getY());
        // Splitting on newlines gives one drawn line per entry. Environment returns null for a
        // property that isn't set.
        String[] lineas = new SignModel(stamp.getNombreFirmante(), env.getProperty("firma.razon"),
                env.getProperty("firma.localizacion")).getFullData().split("\n");

        try (PDDocument document = PDDocument.load(pdf)) {
            try (PDPageContentStream contentStream = new PDPageContentStream(document,
                    document.getPage(stamp.getPageNumber() - 1), PDPageContentStream.AppendMode.APPEND, true, true)) {
                contentStream.beginText();
                contentStream.setFont(PDType1Font.HELVETICA, TAMANIO_LETRA);
                contentStream.setLeading(INTERLINEADO);
                // Drawing goes from the top line downward, so the first baseline is raised by one
                // leading per extra line. With 4 lines at y=50 it starts at 50 + 9*3 = 77, and the
                // last line lands on y=50.
                contentStream.newLineAtOffset(stamp.getStartX(), stamp.getStartY() + INTERLINEADO * (lineas.length - 1));
                for (String linea : lineas) {
                    contentStream.showText(linea);
                    // newLine moves down by the leading set above.
                    contentStream.newLine();
                }
                contentStream.endText();
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The document is saved before the try-with-resources closes it.
            document.save(outputStream);
            log.info("DOCUMENTO ESTAMPADO EN LA PAGINA {} ({}, {})", stamp.getPageNumber(), stamp.getStartX(), stamp.getStartY());
            return Base64.getEncoder().encodeToString(outputStream.toByteArray());
        }
    }
}

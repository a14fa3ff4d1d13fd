/*
 * Drives signature stamping both over HTTP and through ConvertJsonService directly, then reopens
 * the resulting PDFs with PDFBox to check their text and page orientation. The restamp endpoint
 * gets a JWT from Spring Security's test support, a base64 PDF, a name and a coordinate string,
 * and returns the stamped document in the JSON field base64. The last test skips the controller
 * and checks that a landscape page is turned upright without a stamp when no stamp position is
 * supplied.
 */
package com.fenritra.logic.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.jwt;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenritra.BaseIntegracion;
import com.fenritra.logic.data.DocumentsModel;
import com.fenritra.utils.ConvertJsonService;

import java.util.Base64;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class FirmaControllerTest extends BaseIntegracion {

    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private ConvertJsonService convertJsonService;

    @Test
    void estampaElBloqueDeFirmaConElNombre() throws Exception {
        // The coordinate string holds two numbers followed by a page selector, and LAST is
        // accepted in that third place. The name goes in mixed case, but the stamp text is
        // expected in upper case.
        String respuesta = mockMvc.perform(post("/sign/restamp").with(jwt())
                        .param("base64", pdf(PDRectangle.A4)).param("identificacion", "Ana Ruiz")
                        .param("coordenadas", "100,200,LAST"))
                .andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString();

        byte[] estampado = Base64.getDecoder().decode(objectMapper.readTree(respuesta).get("base64").asText());
        try (PDDocument document = PDDocument.load(estampado)) {
            // Reason and location are read from the same environment the application uses, so this
            // check follows whatever firma.razon and firma.localizacion are set to.
            assertThat(new PDFTextStripper().getText(document))
                    .contains("NOMBRE: ANA RUIZ")
                    .contains("RAZON: " + env.getProperty("firma.razon"))
                    .contains("LOCALIZACION: " + env.getProperty("firma.localizacion"));
        }
    }

    @Test
    void paginaInexistenteOCoordenadasNoNumericasResponden400() throws Exception {
        // The document has one A4 page, so asking for page 2 must fail with the message below. The
        // second call puts a non-numeric value in the first coordinate and checks only the status.
        mockMvc.perform(post("/sign/restamp").with(jwt())
                        .param("base64", pdf(PDRectangle.A4)).param("identificacion", "Ana").param("coordenadas", "10,10,2"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("La página indicada no existe"));

        mockMvc.perform(post("/sign/restamp").with(jwt())
                        .param("base64", pdf(PDRectangle.A4)).param("identificacion", "Ana").param("coordenadas", "x,10,1"))
                .andExpect(status().isBadRequest());
    }

    @Test
    void sinCoordenadaStampSoloSePoneVerticalLaPaginaHorizontal() throws Exception {
        List<DocumentsModel> documentos = List.of(new DocumentsModel("a.pdf", "PDF", pdf(horizontal()), null, null, " "));

        // The method's return value is ignored and the list entry is read back afterwards, because
        // the signed document replaces the original inside the list itself.
        convertJsonService.signAndReplaceDocument(documentos, "Ana Ruiz");

        try (PDDocument document = PDDocument.load(Base64.getDecoder().decode(documentos.get(0).getArchivoBase64()))) {
            PDRectangle caja = document.getPage(0).getMediaBox();
            // Height greater than width shows the landscape page was rotated to portrait, and the
            // absence of NOMBRE shows no signature block was drawn.
            assertThat(caja.getHeight()).isGreaterThan(caja.getWidth());
            assertThat(new PDFTextStripper().getText(document)).doesNotContain("NOMBRE");
        }
    }
}

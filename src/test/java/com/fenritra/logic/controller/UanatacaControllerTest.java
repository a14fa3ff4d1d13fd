/*
 * Exercises the provider-facing request endpoints end to end. Each test registers the token call
 * and the provider call it expects on the mocked REST server, sends a form through MockMvc, and
 * checks both what the application forwarded and what it stored. esperarProveedor records each
 * outgoing request in enviadas, so campo can read its form fields once server.verify() confirms
 * every expected call happened. Stored TSolicitud rows are found by the codigo the mock provider
 * returned. Biometric, signature, segmented and combined flows are covered, along with parameter,
 * provider and token errors.
 */
package com.fenritra.logic.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.jwt;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenritra.BaseIntegracion;
import com.fenritra.logic.entity.TSolicitud;
import com.fenritra.logic.entity.firma.TSolicitudFirma;
import com.fenritra.logic.repository.CanalDAO;
import com.fenritra.logic.repository.OrigenDAO;
import com.fenritra.logic.repository.SolicitudDAO;
import com.fenritra.logic.repository.SolicitudFirmaDAO;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.mock.http.client.MockClientHttpRequest;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class UanatacaControllerTest extends BaseIntegracion {

    /**
     * This is the caller's own callback. The tests check that it is stored, while the provider
     * receives the application's callback in its place.
     */
    private static final String CALLBACK_CLIENTE = "http://localhost:9099/cliente";

    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private SolicitudDAO solicitudDAO;
    @Autowired
    private SolicitudFirmaDAO solicitudFirmaDAO;
    @Autowired
    private OrigenDAO origenDAO;
    @Autowired
    private CanalDAO canalDAO;

    /**
     * Holds the outgoing requests captured by esperarProveedor, in call order. Index 0 is the
     * provider request read by each test.
     */
    private final List<MockClientHttpRequest> enviadas = new ArrayList<>();

    /** Expects the provider call at the given setting, keeps what was sent and answers a new codigo. */
    private String esperarProveedor(String url, String token) {
        // The returned codigo is what callers compare against the endpoint's $.data.codigo and use
        // to find the stored row. The reply mimics the provider's status, code and data envelope.
        String codigo = codigoNuevo();
        server.expect(requestTo(env.getProperty(url)))
                .andExpect(header("Authorization", "Bearer " + token))
                .andExpect(request -> enviadas.add((MockClientHttpRequest) request))
                .andRespond(withSuccess("{\"status\":200,\"code\":\"200\",\"data\":{\"codigo\":\"" + codigo
                        + "\",\"url\":\"http://proveedor/p/" + codigo + "\"}}", MediaType.APPLICATION_JSON));
        return codigo;
    }

    /**
     * Builds the shared signing form with a JWT. ruta picks the endpoint and documentos is the
     * JSON array of documents. nombres, apellido_paterno and apellido_materno appear upper-cased
     * and joined, in that order, in the NOMBRE line checked later.
     */
    private MockHttpServletRequestBuilder firma(String ruta, String documentos) {
        return post(ruta).with(jwt())
                .param("codigoBiometrico", "BIO-1").param("codigoCliente", "CLI-1").param("identificacion", "0102030405")
                .param("nombres", "Ana").param("apellido_paterno", "Ruiz").param("apellido_materno", "Paz")
                .param("email", "ana@correo.ec").param("celular", "0999999999").param("domicilio", "Av. Siempre Viva")
                .param("ciudad", "Quito").param("documentos", documentos).param("callback", CALLBACK_CLIENTE)
                .param("motivo", "Contrato");
    }

    /**
     * Scans every stored request for the transaction codigo. orElseThrow fails the test with
     * NoSuchElementException when none matches.
     */
    private TSolicitud solicitud(String codigo) {
        return solicitudDAO.findAll().stream().filter(s -> codigo.equals(s.getCodigoTransaccion())).findFirst().orElseThrow();
    }

    /**
     * Decodes the archivoBase64 field of one forwarded document node into a PDF. Callers close it
     * with try-with-resources.
     */
    private static PDDocument documento(JsonNode nodo) throws Exception {
        return PDDocument.load(Base64.getDecoder().decode(nodo.get("archivoBase64").asText()));
    }

    @Test
    void biometriaConElCallbackPropioYSolicitudGuardada() throws Exception {
        // origen also serves as canal and is made unique, so the origen and canal rows checked at
        // the end can only have come from this request.
        String origen = "web-" + codigoNuevo();
        esperarTokenUanataca("tk-bio");
        String codigo = esperarProveedor("uanataca.url.biometria", "tk-bio");

        mockMvc.perform(post("/v3/solicitud/biometrico").with(jwt())
                        .param("identificacion", "0102030405").param("callback", CALLBACK_CLIENTE)
                        .param("codigo_interno", "INT-9").param("motivo", "Apertura").param("origen", origen).param("canal", origen))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.codigo").value(codigo));

        // verify fails if either the token call or the provider call was skipped. Only after it
        // does enviadas.get(0) hold the provider request.
        server.verify();
        // The provider receives tws.domain plus the conSecreto form of the biometric callback
        // path, not the client's callback.
        assertThat(campo(enviadas.get(0), "callback")).isEqualTo(env.getProperty("tws.domain") + conSecreto("/callback/biometria"));
        assertThat(campo(enviadas.get(0), "identificacion")).isEqualTo("0102030405");
        // The stored row keeps both callbacks, the type from tws.tipotrans.bio, the internal code
        // and the token used for the provider call.
        TSolicitud solicitud = solicitud(codigo);
        assertThat(solicitud.getOriginalCallback()).isEqualTo(CALLBACK_CLIENTE);
        assertThat(solicitud.getTwsCallback()).isEqualTo(env.getProperty("tws.domain") + conSecreto("/callback/biometria"));
        assertThat(solicitud.getTipo()).isEqualTo(env.getProperty("tws.tipotrans.bio"));
        assertThat(solicitud.getCodigoInterno()).isEqualTo("INT-9");
        assertThat(solicitud.getTokenUsado()).isEqualTo("tk-bio");
        assertThat(origenDAO.existsByOrigen(origen)).isTrue();
        assertThat(canalDAO.findByCanal(origen).getActivo()).isTrue();
    }

    @Test
    void firmaDeDocumentosEstampadosYVerticales() throws Exception {
        // One document with an A4 page followed by a landscape page, with a stamp position on page
        // 1, serialized to the JSON string the documentos parameter takes.
        String documentos = objectMapper.writeValueAsString(List.of(Map.of("nombre", "contrato.pdf", "tipo", "PDF",
                "archivoBase64", pdf(PDRectangle.A4, horizontal()), "coordenadaStamp", "50,50,1")));
        esperarTokenUanataca("tk-fir");
        String codigo = esperarProveedor("uanataca.url.firma", "tk-fir");

        mockMvc.perform(firma("/v1/solicitud/firma", documentos))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.codigo").value(codigo));

        server.verify();
        assertThat(campo(enviadas.get(0), "callback")).isEqualTo(env.getProperty("tws.domain") + conSecreto("/callback/firma"));
        JsonNode enviado = objectMapper.readTree(campo(enviadas.get(0), "documentos")).get(0);
        // The forwarded document no longer carries coordenadaStamp: the stamp is applied before
        // sending, and the position is not passed on.
        assertThat(enviado.has("coordenadaStamp")).isFalse();
        try (PDDocument pdf = documento(enviado)) {
            PDFTextStripper stripper = new PDFTextStripper();
            // Only page 1, the page named in the coordinates, is searched for the stamp text.
            stripper.setEndPage(1);
            assertThat(stripper.getText(pdf)).contains("NOMBRE: ANA RUIZ PAZ");
            // Every page must arrive in portrait, including the one that was landscape.
            for (PDPage pagina : pdf.getPages()) {
                assertThat(pagina.getMediaBox().getHeight()).isGreaterThan(pagina.getMediaBox().getWidth());
            }
        }
        assertThat(solicitud(codigo).getTipo()).isEqualTo(env.getProperty("tws.tipotrans.fir"));
        // The signing-request table keeps the client's own callback.
        assertThat(solicitudFirmaDAO.findAll()).extracting(TSolicitudFirma::getCallback).contains(CALLBACK_CLIENTE);
    }

    @Test
    void firmaSegmentadaEnviaElPrincipalYSusSegmentos() throws Exception {
        // Three A4 pages split into two segments: pages 1-2 as parte and page 3 as anexo.
        String documentos = objectMapper.writeValueAsString(List.of(Map.of("nombre", "contrato", "tipo", "PDF",
                "archivoBase64", pdf(PDRectangle.A4, PDRectangle.A4, PDRectangle.A4), "coordenadaStamp", "50,50,1",
                "documentosSegmentados", List.of(Map.of("rango", "1-2", "nombre", "parte"), Map.of("rango", "3-3", "nombre", "anexo")))));
        esperarTokenUanataca("tk-seg");
        // The codigo is not needed here; only the forwarded documents are checked.
        esperarProveedor("uanataca.url.firma", "tk-seg");

        mockMvc.perform(firma("/v1/solicitud/firma/segmentado", documentos)).andExpect(status().isOk());

        server.verify();
        JsonNode enviados = objectMapper.readTree(campo(enviadas.get(0), "documentos"));
        // Three entries: the principal document first, then one per segment in the order given.
        assertThat(enviados).hasSize(3);
        // The principal's name is a generated code, an underscore and the original name, so
        // stripping _contrato leaves the code. Each segment is then named seg_, its 1-based index,
        // that code and its own name, for example seg_2_<code>_anexo.
        String codigoDocumento = enviados.get(0).get("nombre").asText().replace("_contrato", "");
        assertThat(enviados.get(1).get("nombre").asText()).isEqualTo("seg_1_" + codigoDocumento + "_parte");
        assertThat(enviados.get(2).get("nombre").asText()).isEqualTo("seg_2_" + codigoDocumento + "_anexo");
        try (PDDocument principal = documento(enviados.get(0)); PDDocument parte = documento(enviados.get(1));
                PDDocument anexo = documento(enviados.get(2))) {
            // The principal keeps all three pages and the stamp. The segments hold 2 and 1 pages,
            // matching ranges 1-2 and 3-3.
            assertThat(principal.getNumberOfPages()).isEqualTo(3);
            assertThat(new PDFTextStripper().getText(principal)).contains("NOMBRE: ANA RUIZ PAZ");
            assertThat(parte.getNumberOfPages()).isEqualTo(2);
            assertThat(anexo.getNumberOfPages()).isEqualTo(1);
        }
    }

    @Test
    void biometriaYFirmaEnUnFlujo() throws Exception {
        String documentos = objectMapper.writeValueAsString(List.of(Map.of("nombre", "contrato.pdf", "tipo", "PDF",
                "archivoBase64", pdf(PDRectangle.A4), "coordenadaStamp", "50,50,1")));
        esperarTokenUanataca("tk-uni");
        // The combined flow calls the biometria-firma URL, but as asserted below it uses the
        // biometric callback and the bio transaction type.
        String codigo = esperarProveedor("uanataca.url.biometria-firma", "tk-uni");

        mockMvc.perform(firma("/v2/solicitud/biometria_firma", documentos))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.codigo").value(codigo));

        server.verify();
        assertThat(campo(enviadas.get(0), "motivo")).isEqualTo("Contrato");
        assertThat(campo(enviadas.get(0), "callback")).isEqualTo(env.getProperty("tws.domain") + conSecreto("/callback/biometria"));
        assertThat(solicitud(codigo).getTipo()).isEqualTo(env.getProperty("tws.tipotrans.bio"));
        assertThat(solicitud(codigo).getOriginalCallback()).isEqualTo(CALLBACK_CLIENTE);
    }

    @Test
    void erroresDeParametrosYDelProveedor() throws Exception {
        // Without callback the request fails with 400, and the message names the missing
        // parameter. No mock expectation is registered for this call.
        mockMvc.perform(post("/v3/solicitud/biometrico").with(jwt()).param("identificacion", "0102030405"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Faltan los siguientes parámetros: callback"));

        esperarTokenUanataca("tk-err");
        // A 422 from the provider comes back to the caller as 422, with the provider's messages
        // object intact.
        server.expect(requestTo(env.getProperty("uanataca.url.biometria")))
                .andRespond(withStatus(HttpStatus.UNPROCESSABLE_ENTITY).contentType(MediaType.APPLICATION_JSON)
                        .body("{\"status\":422,\"code\":\"422\",\"messages\":{\"identificacion\":\"no valida\"}}"));
        mockMvc.perform(post("/v3/solicitud/biometrico").with(jwt())
                        .param("identificacion", "X").param("callback", CALLBACK_CLIENTE))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.messages.identificacion").value("no valida"));

        // reset clears the expectations already used. The token URL carries the pin from
        // uanataca.pin as a query parameter.
        server.reset();
        server.expect(requestTo(env.getProperty("uanataca.url.token") + "?pin=" + env.getProperty("uanataca.pin")))
                .andRespond(withStatus(HttpStatus.UNAUTHORIZED).contentType(MediaType.APPLICATION_JSON)
                        .body("{\"status\":401,\"code\":\"401\",\"messages\":{\"error\":\"pin incorrecto\"}}"));
        // A 401 from the token call becomes a 401 whose message is the provider's messages map as
        // text, in the form {error=pin incorrecto}.
        mockMvc.perform(post("/v3/solicitud/biometrico").with(jwt())
                        .param("identificacion", "0102030405").param("callback", CALLBACK_CLIENTE))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.message").value("{error=pin incorrecto}"));
        // Confirms the token call expected after the reset was actually made.
        server.verify();
    }

    @Test
    void rangosDeSegmentosInvalidosResponden400() throws Exception {
        // Range 3-1 starts after it ends, so the request fails with 400 and a message quoting the
        // range.
        String documentos = objectMapper.writeValueAsString(List.of(Map.of("nombre", "contrato", "tipo", "PDF",
                "archivoBase64", pdf(PDRectangle.A4), "documentosSegmentados", List.of(Map.of("rango", "3-1", "nombre", "parte")))));

        mockMvc.perform(firma("/v1/solicitud/firma/segmentado", documentos))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value(org.hamcrest.Matchers.containsString("'3-1' no es válido")));
        // No expectation was set in this test, so reaching verify shows the range was rejected
        // before any provider call.
        server.verify();
    }
}

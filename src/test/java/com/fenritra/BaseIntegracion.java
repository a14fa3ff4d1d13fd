/*
 * Every integration test inherits one Spring context, a fresh mock server per test and helpers
 * that build request data, so tests differ only in the expectations they register. Outgoing calls
 * through the RestTemplate bean are answered only by expectations a test has registered.
 */
package com.fenritra;

import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.UUID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.mock.http.client.MockClientHttpRequest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.client.RestTemplate;

/**
 * The whole program on H2, with the provider, the sign-in server and the client callback URLs
 * answered by a MockRestServiceServer bound to the RestTemplate bean.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class BaseIntegracion {

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected RestTemplate restTemplate;

    @Autowired
    protected Environment env;

    /**
     * The spy keeps the real STOMP sending while letting tests verify which destinations and
     * payloads convertAndSend received.
     */
    @MockitoSpyBean
    protected SimpMessagingTemplate messagingTemplate;

    protected MockRestServiceServer server;

    @BeforeEach
    void enlazarServidor() {
        // Rebuilt before each test so expectations left over from one test cannot satisfy or break
        // the next.
        server = MockRestServiceServer.bindTo(restTemplate).build();
    }

    protected static String codigoNuevo() {
        // Twelve uppercase hex characters from a random UUID. Each test gets its own codigo in the
        // shared database, so lookups by codigo find only that test's rows.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
    }

    /** A callback route with the secreto that the provider gets in its URL. */
    protected String conSecreto(String ruta) {
        return ruta + "?secreto=" + env.getProperty("tws.callback.secreto");
    }

    protected void esperarTokenUanataca(String token) {
        // Expects the token POST with the configured pin in the query and answers with
        // data.tkn_token, the field obtenerTokenUanataca reads.
        server.expect(requestTo(env.getProperty("uanataca.url.token") + "?pin=" + env.getProperty("uanataca.pin")))
                .andExpect(method(HttpMethod.POST))
                .andRespond(withSuccess("{\"status\":200,\"code\":\"200\",\"data\":{\"tkn_token\":\"" + token + "\"}}",
                        MediaType.APPLICATION_JSON));
    }

    /** Text of one field of a multipart body that RestTemplate sent. */
    protected static String campo(MockClientHttpRequest request, String nombre) {
        String body = request.getBodyAsString();
        // Finds the part header for the name, skips the blank line after it (four characters) and
        // reads up to the next boundary. A part written as name="tipo", blank line, BIO, then
        // --boundary gives BIO.
        int inicio = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + nombre + "\"")) + 4;
        return body.substring(inicio, body.indexOf("\r\n--", inicio));
    }

    /** A PDF in Base64 with one page per size given. */
    protected static String pdf(PDRectangle... paginas) throws Exception {
        try (PDDocument document = new PDDocument()) {
            for (PDRectangle pagina : paginas) {
                document.addPage(new PDPage(pagina));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        }
    }

    protected static PDRectangle horizontal() {
        // A4 with width and height swapped, which gives a landscape page.
        return new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth());
    }
}

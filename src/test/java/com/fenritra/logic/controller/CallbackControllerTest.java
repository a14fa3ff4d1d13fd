/*
 * Posts provider callbacks to the callback routes through MockMvc and checks each outcome. It
 * looks at what is stored, what is forwarded to the client URL answered by the mock server, the
 * notification record, and the STOMP push seen by the messaging spy. The cases are a good
 * biometric and a good signature callback, a missing or wrong secreto, a codigo with no solicitud,
 * and a failed forward repaired by the scheduled resend.
 */
package com.fenritra.logic.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withServerError;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fenritra.BaseIntegracion;
import com.fenritra.logic.entity.TClientesNotificados;
import com.fenritra.logic.entity.TSolicitud;
import com.fenritra.logic.entity.biometria.TCallbackBiometria;
import com.fenritra.logic.entity.vistas.BiometriaNotifyModelDTO;
import com.fenritra.logic.entity.vistas.FirmaNotifyModelDTO;
import com.fenritra.logic.repository.CallbackBiometriaDAO;
import com.fenritra.logic.repository.CallbackFirmaDAO;
import com.fenritra.logic.repository.ClientesNotificadosDAO;
import com.fenritra.logic.repository.SolicitudDAO;
import com.fenritra.logic.service.impl.UanatacaServiceImpl;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

class CallbackControllerTest extends BaseIntegracion {

    /**
     * Each solicitud appends its codigo to this base, so each test's expectation matches only its
     * own forward. The mock server answers these calls, so nothing needs to listen on that port.
     */
    private static final String URL_CLIENTE = "http://localhost:9099/cliente/";

    @Autowired
    private SolicitudDAO solicitudDAO;
    @Autowired
    private CallbackBiometriaDAO callbackBiometriaDAO;
    @Autowired
    private CallbackFirmaDAO callbackFirmaDAO;
    @Autowired
    private ClientesNotificadosDAO clientesNotificadosDAO;
    @Autowired
    private UanatacaServiceImpl uanatacaServiceImpl;

    private void solicitud(String codigo, String tipo) {
        // Argument order follows the constructor as guardarSolicitud uses it: client callback URL,
        // own URL, codigo, internal code, null, the tipo value read from the given property key,
        // status and token.
        solicitudDAO.save(new TSolicitud(URL_CLIENTE + codigo, "tws", codigo, "INT", null, env.getProperty(tipo), "200", "tk"));
    }

    private TClientesNotificados notificacion(String codigo, String tipo) {
        return clientesNotificadosDAO.getNotificacionByCodeAndStatusAndTipo(codigo, env.getProperty(tipo)).orElseThrow();
    }

    private String callbackBiometria(String codigo) {
        // In this payload, messages is an array, while the stored and forwarded form is a map.
        // anverso is an empty array and reverso an object.
        return "{\"status\":200,\"codigo\":\"" + codigo + "\",\"tipo\":\"PRUEBA_VIDA\",\"messages\":[\"rostro ok\",\"cedula ok\"],"
                + "\"error\":\"selfie borrosa\",\"data\":{\"rostroSimilitud\":0.97,\"bio_intento_selfie\":2},"
                + "\"indicadores\":{\"anverso\":[],\"reverso\":{\"confianza\":0.8}},"
                + "\"procesada\":{\"identificacion\":\"0102030405\",\"nacionalidad\":\"ECUATORIANA\"}}";
    }

    @Test
    void biometriaSeGuardaLimpiaSeReenviaAlClienteYSeNotifica() throws Exception {
        String codigo = codigoNuevo();
        solicitud(codigo, "tws.tipotrans.bio");
        // The forward must carry messages as an object: the array joined with " | " under data,
        // and the error text under error.
        server.expect(requestTo(URL_CLIENTE + codigo)).andExpect(method(HttpMethod.POST))
                .andExpect(jsonPath("$.codigo").value(codigo))
                .andExpect(jsonPath("$.messages.data").value("rostro ok | cedula ok"))
                .andExpect(jsonPath("$.messages.error").value("selfie borrosa"))
                .andRespond(withSuccess("recibido", MediaType.TEXT_PLAIN));

        mockMvc.perform(post(conSecreto("/callback/biometria")).contentType(MediaType.APPLICATION_JSON).content(callbackBiometria(codigo)))
                .andExpect(status().isOk());

        server.verify();
        TCallbackBiometria guardado = callbackBiometriaDAO.findFirstByCodigoOrderByIdDesc(codigo).orElseThrow();
        // The array ["rostro ok", "cedula ok"] is stored as data rostro ok | cedula ok, next to
        // error selfie borrosa.
        assertThat(guardado.getMessages()).isEqualTo(Map.of("data", "rostro ok | cedula ok", "error", "selfie borrosa"));
        // The empty anverso array is stored as null, while reverso keeps its confianza of 0.8.
        assertThat(guardado.getIndicadores().getAnverso()).isNull();
        assertThat(guardado.getIndicadores().getReverso().getConfianza()).isEqualTo(0.8);
        assertThat(guardado.getProcesada().getIdentificacion()).isEqualTo("0102030405");
        assertThat(notificacion(codigo, "tws.tipotrans.bio").getNotificado()).isTrue();
        // compareTo is used for the BigDecimal so 0.97 matches whatever its scale, such as 0.970.
        verify(messagingTemplate).convertAndSend(eq("/biometria/" + codigo), argThat((BiometriaNotifyModelDTO dto) ->
                dto.getStatus() == 200 && dto.getRostroSimilitud().compareTo(new BigDecimal("0.97")) == 0));
    }

    @Test
    void firmaSeGuardaSeReenviaAlClienteYSeNotifica() throws Exception {
        String codigo = codigoNuevo();
        solicitud(codigo, "tws.tipotrans.fir");
        // Only the first document's codigo_documento is checked in the forwarded body.
        server.expect(requestTo(URL_CLIENTE + codigo))
                .andExpect(jsonPath("$.data[0].codigo_documento").value("DOC-1"))
                .andRespond(withSuccess("recibido", MediaType.TEXT_PLAIN));

        mockMvc.perform(post(conSecreto("/callback/firma")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"status\":200,\"codigo\":\"" + codigo + "\",\"messages\":{\"info\":\"firmado\"},"
                                + "\"data\":[{\"codigo_documento\":\"DOC-1\",\"nombre\":\"contrato.pdf\",\"archivo\":\"JVBERi0=\"}]}"))
                .andExpect(status().isOk());

        server.verify();
        assertThat(callbackFirmaDAO.findFirstByCodigoOrderByIdDesc(codigo).orElseThrow().getData()).hasSize(1);
        assertThat(notificacion(codigo, "tws.tipotrans.fir").getNotificado()).isTrue();
        verify(messagingTemplate).convertAndSend(eq("/biometria/firma/" + codigo),
                argThat((FirmaNotifyModelDTO dto) -> dto.getStatus() == 200));
    }

    @Test
    void sinElSecretoNoSeGuardaNiSeReenviaNada() throws Exception {
        String codigo = codigoNuevo();
        solicitud(codigo, "tws.tipotrans.bio");

        // One call has no secreto and the other a wrong one; both answer 401.
        mockMvc.perform(post("/callback/biometria").contentType(MediaType.APPLICATION_JSON).content(callbackBiometria(codigo)))
                .andExpect(status().isUnauthorized());
        mockMvc.perform(post("/callback/firma?secreto=otro").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"status\":200,\"codigo\":\"" + codigo + "\"}"))
                .andExpect(status().isUnauthorized());

        // Nothing was registered on the mock server, so any forward to the client would have been
        // an unexpected request.
        server.verify();
        assertThat(callbackBiometriaDAO.findFirstByCodigoOrderByIdDesc(codigo)).isEmpty();
        assertThat(callbackFirmaDAO.findFirstByCodigoOrderByIdDesc(codigo)).isEmpty();
        verify(messagingTemplate, never()).convertAndSend(eq("/biometria/" + codigo), any(Object.class));
    }

    @Test
    void sinSolicitudNoSeReenviaNada() throws Exception {
        String codigo = codigoNuevo();

        // With no solicitud, the callback is still stored and pushed to its biometric topic, but
        // no forward is made and no notification row is written.
        mockMvc.perform(post(conSecreto("/callback/biometria")).contentType(MediaType.APPLICATION_JSON).content(callbackBiometria(codigo)))
                .andExpect(status().isOk());

        server.verify();
        assertThat(callbackBiometriaDAO.findFirstByCodigoOrderByIdDesc(codigo)).isPresent();
        assertThat(clientesNotificadosDAO.getNotificacionByCodeAndStatusAndTipo(codigo, env.getProperty("tws.tipotrans.bio"))).isEmpty();
        verify(messagingTemplate, never()).convertAndSend(eq("/biometria/firma/" + codigo), any(Object.class));
        verify(messagingTemplate).convertAndSend(eq("/biometria/" + codigo), any(Object.class));
    }

    @Test
    void unReenvioFallidoLoRepiteLaTareaHastaQueElClienteResponde() throws Exception {
        String codigo = codigoNuevo();
        solicitud(codigo, "tws.tipotrans.bio");
        // The client answers 500, so the first forward is recorded as not delivered.
        server.expect(requestTo(URL_CLIENTE + codigo)).andRespond(withServerError());

        mockMvc.perform(post(conSecreto("/callback/biometria")).contentType(MediaType.APPLICATION_JSON).content(callbackBiometria(codigo)))
                .andExpect(status().isOk());

        server.verify();
        assertThat(notificacion(codigo, "tws.tipotrans.bio").getNotificado()).isFalse();

        // Clears the consumed expectation so the retry can register its own.
        server.reset();
        server.expect(requestTo(URL_CLIENTE + codigo)).andExpect(jsonPath("$.codigo").value(codigo))
                .andRespond(withSuccess("recibido", MediaType.TEXT_PLAIN));
        // Called directly instead of waiting for the schedule. This test's row qualifies because
        // it lies within the configured window and attempt limit.
        uanatacaServiceImpl.reenviarCallbacksNoNotificados();

        server.verify();
        TClientesNotificados notificacion = notificacion(codigo, "tws.tipotrans.bio");
        assertThat(notificacion.getNotificado()).isTrue();
        // Two attempts: the failed forward from the callback and the successful scheduled retry.
        assertThat(notificacion.getIntentos()).isEqualTo(2);
    }
}

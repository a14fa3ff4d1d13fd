/*
 * Checks the biometric report endpoint against data delivered through the biometric callback, and
 * the audit row saved for each request. The first test posts a callback, reads the report, then
 * posts a second callback for the same codigo and reads it again, proving the report reflects the
 * newest callback. The second test makes a single request and finds its audit row by URI.
 */
package com.fenritra.logic.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fenritra.BaseIntegracion;
import com.fenritra.logic.entity.TRequestInfo;
import com.fenritra.logic.repository.RequestInfoDAO;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

class ReporteBiometriaControllerTest extends BaseIntegracion {

    @Autowired
    private RequestInfoDAO requestInfoDAO;

    @Test
    void elReporteDelCallbackMasNuevoYUnCodigoDesconocido() throws Exception {
        // Both lookups below rely on a codigo that no other test has used, so data left behind by
        // other tests cannot match.
        String codigo = codigoNuevo();
        // The callback nests values under data, indicadores.anverso and procesada. The report
        // below flattens them, for example procesada.estado_civil into estadoCivil and
        // indicadores.anverso.metadata into metadata.
        mockMvc.perform(post(conSecreto("/callback/biometria")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"status\":200,\"codigo\":\"" + codigo + "\",\"tipo\":\"PRUEBA_VIDA\","
                                + "\"data\":{\"rostroSimilitud\":0.9,\"img_selfie\":\"aW1n\",\"bio_intento_selfie\":3},"
                                + "\"indicadores\":{\"anverso\":{\"metadata\":\"frente\"}},"
                                + "\"procesada\":{\"identificacion\":\"0102030405\",\"estado_civil\":\"SOLTERO\"}}"))
                .andExpect(status().isOk());

        // tipo comes back as type. bio_intento_selfie is sent as the number 3 but returned in
        // intentos as the string "3".
        mockMvc.perform(get("/reporte-biometria/" + codigo))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.codigo").value(codigo))
                .andExpect(jsonPath("$.identificacion").value("0102030405"))
                .andExpect(jsonPath("$.estadoCivil").value("SOLTERO"))
                .andExpect(jsonPath("$.imgSelfie").value("aW1n"))
                .andExpect(jsonPath("$.metadata").value("frente"))
                .andExpect(jsonPath("$.type").value("PRUEBA_VIDA"))
                .andExpect(jsonPath("$.intentos").value("3"));

        // The second callback for the same codigo carries only data. The report then shows 0.4 and
        // 5 instead of the first callback's 0.9 and 3, so the newest callback wins.
        mockMvc.perform(post(conSecreto("/callback/biometria")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"status\":200,\"codigo\":\"" + codigo + "\",\"tipo\":\"PRUEBA_VIDA\","
                                + "\"data\":{\"rostroSimilitud\":0.4,\"bio_intento_selfie\":5}}"))
                .andExpect(status().isOk());

        mockMvc.perform(get("/reporte-biometria/" + codigo))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.rostroSimilitud").value(0.4))
                .andExpect(jsonPath("$.intentos").value("5"));

        // An unknown codigo answers 404, and the JSON error body repeats the code in its status
        // field.
        mockMvc.perform(get("/reporte-biometria/NO-EXISTE"))
                .andExpect(status().isNotFound())
                .andExpect(jsonPath("$.status").value(404));
    }

    @Test
    void cadaPeticionDejaSuFilaDeAuditoria() throws Exception {
        String uri = "/reporte-biometria/" + codigoNuevo();
        // The User-Agent is a desktop browser string, and the audit row derives its browser and
        // device type from it. The request still ends in 404 because nothing was reported for this
        // codigo.
        mockMvc.perform(get(uri).header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:120.0) Gecko/20100101 Firefox/120.0"))
                .andExpect(status().isNotFound());

        // The whole audit table is loaded and filtered by the unique URI. Exactly one row shows
        // the request is logged once, even when it fails with 404.
        List<TRequestInfo> filas = requestInfoDAO.findAll().stream().filter(info -> uri.equals(info.getUri())).toList();
        assertThat(filas).hasSize(1);
        assertThat(filas.get(0).getMethod()).isEqualTo("GET");
        assertThat(filas.get(0).getStatus()).isEqualTo(404);
        assertThat(filas.get(0).getOriginNavigator()).endsWith("Browser: Mozilla Firefox");
        assertThat(filas.get(0).getTypeDevice()).isEqualTo("Desktop or Laptop");
    }
}

/*
 * Uses the full test context to call the startup runner directly. It then reads the captured
 * standard output to check that the banner lines show the ambiente, tws.domain,
 * tws.client.reference and ruta.temporal.firma values from configuration.
 */
package com.fenritra;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class BackFirmaTest extends BaseIntegracion {

    @Autowired
    private BackFirma backFirma;

    @Test
    void arrancaEImprimeElBannerConLaConfiguracion(CapturedOutput output) throws Exception {
        // Called by hand so its printout falls inside this test's captured output.
        backFirma.run();

        assertThat(output).contains("AMBIENTE: " + env.getProperty("ambiente"))
                .contains("DOMINIO: " + env.getProperty("tws.domain"))
                .contains("CLIENTE: " + env.getProperty("tws.client.reference"))
                .contains("RUTA FIRMADO: " + env.getProperty("ruta.temporal.firma"));
    }
}

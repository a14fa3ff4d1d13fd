/*
 * Contract for the calls to the provider: one token call, three request calls and two posts. The
 * biometric, signature and combined request calls take the provider token as their last argument.
 * The two posts send a stored callback entity to a client URL and return a String.
 */
package com.fenritra.logic.restTemplate.service;

import com.fenritra.logic.data.ResponseBiometriaUanataca;
import com.fenritra.logic.data.ResponseFirmaUanataca;
import com.fenritra.logic.data.ResponseTokenUanataca;
import com.fenritra.logic.entity.biometria.TCallbackBiometria;
import com.fenritra.logic.entity.firma.TCallbackFirma;

public interface UanatacaServiceAPI {

    ResponseTokenUanataca getTokenUanataca(String username, String password, String pin);

    ResponseBiometriaUanataca getBiometriaUanataca(String identificacion, String callback, String codigoInterno,
            String motivo, String token);

    ResponseFirmaUanataca getFirmaUanataca(String codigoBiometrico, String codigoCliente, String identificacion,
            String nombres, String apellidoPaterno, String apellidoMaterno, String email, String celular,
            String domicilio, String ciudad, String documentos, String callback, String token);

    ResponseBiometriaUanataca getBiometriaFirmaUanataca(String codigoCliente, String identificacion, String nombres,
            String apellidoPaterno, String apellidoMaterno, String email, String celular, String domicilio,
            String ciudad, String documentos, String motivo, String callback, String token);

    /**
     * urlCallback is the client address the stored callback is posted to.
     */
    String postReturningCallbackBiometria(TCallbackBiometria callback, String urlCallback);

    String postReturningCallbackFirma(TCallbackFirma callback, String urlCallback);
}

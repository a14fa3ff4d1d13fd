/*
 * Contract for the client-facing provider flows: biometric, signature and a combined single flow.
 * Each returns an HTTP reply and takes the caller's origen and canal. The contract also covers a
 * document check that returns a String and the resending of stored callbacks under a given tipo.
 */
package com.fenritra.logic.service;

import com.fenritra.logic.entity.biometria.TCallbackBiometria;
import com.fenritra.logic.entity.firma.TCallbackFirma;

import org.springframework.http.ResponseEntity;

public interface UanatacaService {

    ResponseEntity<?> solicitarBiometria(String identificacion, String callback, String codigoInterno, String motivo,
            String origen, String canal);

    ResponseEntity<?> solicitarFirma(String codigoBiometrico, String codigoCliente, String identificacion,
            String nombres, String apellidoPaterno, String apellidoMaterno, String email, String celular,
            String domicilio, String ciudad, String documentos, String origen, String callback, String canal);

    ResponseEntity<?> solicitarBiometriaFirmaFlujoUnico(String codigoCliente, String identificacion, String nombres,
            String apellidoPaterno, String apellidoMaterno, String email, String celular, String domicilio,
            String ciudad, String documentos, String motivo, String origen, String callback, String canal);

    String validarDocumentoSegmentadosTransformadosString(String documentos, String fullName);

    void reenviarCallbackBiometria(TCallbackBiometria callback, String tipo);

    void reenviarCallbackFirma(TCallbackFirma callback, String tipo);
}

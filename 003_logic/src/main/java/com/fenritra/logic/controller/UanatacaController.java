/*
 * Exposes three POST endpoints that read optional request parameters, validate them through
 * ValidationUtils and hand them to UanatacaService, returning the service's ResponseEntity
 * unchanged. Each handler runs its validator first, then any conversion, then the service call.
 * The biometric endpoint passes its values straight through. The signature and combined
 * biometric-plus-signature endpoints first join the signer's three name parts and let
 * ConvertJsonService rewrite the documentos text with that name. The controller holds no state
 * beyond its two injected services.
 */
package com.fenritra.logic.controller;

import com.fenritra.logic.service.UanatacaService;
import com.fenritra.utils.ConvertJsonService;
import com.fenritra.utils.ValidationUtils;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Slf4j
@AllArgsConstructor
public class UanatacaController {

    private final UanatacaService uanatacaService;
    private final ConvertJsonService convertJsonService;

    /**
     * Every parameter is declared optional, so Spring binds an absent one as null instead of
     * rejecting the request; only the validator call decides which values are required.
     */
    @PostMapping("/v3/solicitud/biometrico")
    public ResponseEntity<?> callbiometria(@RequestParam(value = "identificacion", required = false) String identificacion,
                                           @RequestParam(value = "callback", required = false) String callback,
                                           @RequestParam(value = "codigo_interno", required = false) String codigoInterno,
                                           @RequestParam(value = "motivo", required = false) String motivo,
                                           @RequestParam(value = "origen", required = false) String origen,
                                           @RequestParam(value = "canal", required = false) String canal) {

        // Only codigoInterno, identificacion and callback go to the validator; motivo, origen and
        // canal reach the service without being checked here.
        ValidationUtils.validarParamsBiometria(codigoInterno, identificacion, callback);
        return uanatacaService.solicitarBiometria(identificacion, callback, codigoInterno, motivo, origen, canal);
    }

    /**
     * Declared without a leading slash; Spring resolves it to the same path as
     * /v1/solicitud/firma.
     */
    @PostMapping("v1/solicitud/firma")
    public ResponseEntity<?> callFirma(@RequestParam(value = "codigoBiometrico", required = false) String codigoBiometrico,
                                       @RequestParam(value = "codigoCliente", required = false) String codigoCliente,
                                       @RequestParam(value = "identificacion", required = false) String identificacion,
                                       @RequestParam(value = "nombres", required = false) String nombres,
                                       @RequestParam(value = "apellido_paterno", required = false) String apellidoPaterno,
                                       @RequestParam(value = "apellido_materno", required = false) String apellidoMaterno,
                                       @RequestParam(value = "email", required = false) String email,
                                       @RequestParam(value = "celular", required = false) String celular,
                                       @RequestParam(value = "domicilio", required = false) String domicilio,
                                       @RequestParam(value = "ciudad", required = false) String ciudad,
                                       @RequestParam(value = "documentos", required = false) String documentos,
                                       @RequestParam(value = "callback", required = false) String callback,
                                       @RequestParam(value = "origen", required = false) String origen,
                                       @RequestParam(value = "canal", required = false) String canal) {

        // Twelve values are checked here; origen and canal are passed on to the service without
        // this check.
        ValidationUtils.validarParamsFirma(codigoBiometrico, codigoCliente, identificacion, nombres, apellidoPaterno, apellidoMaterno,
                email, celular, domicilio, ciudad, documentos, callback);

        // Parts are joined with single spaces as given name, paternal surname, then maternal
        // surname, so A, B and C give "A B C"; a null part that passes validation becomes the text
        // null.
        String fullSignerName = nombres + " " + apellidoPaterno + " " + apellidoMaterno;
        // The converter receives the raw documentos string plus the signer name and returns a new
        // string, which replaces documentos in the service call.
        String stampedDocs = convertJsonService.transformStringToListDocumentModel(documentos, fullSignerName);

        // All arguments are positional Strings, so their order must follow solicitarFirma's
        // signature; here origen comes before callback.
        return uanatacaService.solicitarFirma(codigoBiometrico, codigoCliente, identificacion, nombres, apellidoPaterno,
                apellidoMaterno, email, celular, domicilio, ciudad, stampedDocs, origen, callback, canal);
    }

    /**
     * Covers biometrics and signature in one request, so it takes no codigoBiometrico but adds
     * motivo.
     */
    @PostMapping("/v2/solicitud/biometria_firma")
    public ResponseEntity<?> callbiometriaFirmaFlujoUnico(@RequestParam(value = "codigoCliente", required = false) String codigoCliente,
                                                          @RequestParam(value = "identificacion", required = false) String identificacion,
                                                          @RequestParam(value = "nombres", required = false) String nombres,
                                                          @RequestParam(value = "apellido_paterno", required = false) String apellidoPaterno,
                                                          @RequestParam(value = "apellido_materno", required = false) String apellidoMaterno,
                                                          @RequestParam(value = "email", required = false) String email,
                                                          @RequestParam(value = "celular", required = false) String celular,
                                                          @RequestParam(value = "domicilio", required = false) String domicilio,
                                                          @RequestParam(value = "ciudad", required = false) String ciudad,
                                                          @RequestParam(value = "documentos", required = false) String documentos,
                                                          @RequestParam(value = "callback", required = false) String callback,
                                                          @RequestParam(value = "motivo", required = false) String motivo,
                                                          @RequestParam(value = "origen", required = false) String origen,
                                                          @RequestParam(value = "canal", required = false) String canal) {

        // Unlike the signature validator, this one also receives motivo and origen; only canal is
        // left unchecked.
        ValidationUtils.validarParamsFirmaFlujoUnico(codigoCliente, identificacion, nombres, apellidoPaterno, apellidoMaterno,
                email, celular, domicilio, ciudad, documentos, callback, motivo, origen);

        String fullSignerName = nombres + " " + apellidoPaterno + " " + apellidoMaterno;
        // Same document rewrite as the signature endpoint, using the joined name from the previous
        // line.
        String stampedDocs = convertJsonService.transformStringToListDocumentModel(documentos, fullSignerName);

        // Positional order matters here too: motivo and origen come before callback, and canal
        // comes last.
        return uanatacaService.solicitarBiometriaFirmaFlujoUnico(codigoCliente, identificacion, nombres, apellidoPaterno,
                apellidoMaterno, email, celular, domicilio, ciudad, stampedDocs, motivo, origen, callback, canal);
    }

}

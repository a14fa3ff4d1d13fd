/*
 * Accepts signing workflow requests as request parameters: a biometric check, a signature over
 * documents, a segmented signature variant and a combined biometric and signature flow. Every
 * parameter is declared optional, so ValidationUtils rather than Spring decides which are missing,
 * and each handler validates before it builds anything or calls the service. The three signature
 * flows join the signer's names into one string and pass it with the documents JSON to a transform
 * step, and the service's request call receives that step's result in place of the raw documentos
 * value.
 */
package com.fenritra.logic.controller;

import com.fenritra.exceptions.CustomException;
import com.fenritra.logic.service.UanatacaService;
import com.fenritra.utils.ConvertJsonService;
import com.fenritra.utils.ValidationUtils;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
public class UanatacaController {
	
	private static final Logger log = LoggerFactory.getLogger(UanatacaController.class);

	private final UanatacaService uanatacaService;
	private final ConvertJsonService convertJsonService;

	/**
	 * With required = false, an absent parameter arrives as null. validarParamsBiometria gets five
	 * of the six, with no motivo, and takes codigoInterno first, while the service call takes
	 * identificacion first; keep each call's own argument order when adding parameters.
	 */
	@PostMapping("/v3/solicitud/biometrico")
	public ResponseEntity<?> callbiometria(
			@RequestParam(value = "identificacion",required = false) String identificacion,
			@RequestParam(value = "callback",required = false) String callback,
			@RequestParam(value = "codigo_interno",required = false) String codigoInterno,
			@RequestParam(value = "motivo",required = false) String motivo,
			@RequestParam(value = "origen", required = false) String origen,
			@RequestParam(value = "canal", required = false) String canal) {

		ValidationUtils.validarParamsBiometria(codigoInterno,identificacion,callback,origen,canal);
		return uanatacaService.solicitarBiometria(identificacion,callback,codigoInterno,motivo,origen,canal);
	}

	/**
	 * Fourteen optional parameters, all passed to validarParamsFirma in declaration order.
	 */
	@PostMapping("v1/solicitud/firma")

	public ResponseEntity<?> callFirma (
			@RequestParam(value = "codigoBiometrico",required = false) String codigoBiometrico,
			@RequestParam(value = "codigoCliente",required = false) String codigoCliente,
			@RequestParam(value = "identificacion",required = false) String identificacion,
			@RequestParam(value = "nombres",required = false) String nombres,
			@RequestParam(value = "apellido_paterno",required = false) String apellidoPaterno,
			@RequestParam(value = "apellido_materno",required = false) String apellidoMaterno,
			@RequestParam(value = "email",required = false) String email,
			@RequestParam(value = "celular",required = false) String celular,
			@RequestParam(value = "domicilio",required = false) String domicilio,
			@RequestParam(value = "ciudad",required = false) String ciudad,
			@RequestParam(value = "documentos",required = false) String documentos,
			@RequestParam(value = "callback",required = false) String callback,
			@RequestParam(value = "origen", required = false) String origen,
			@RequestParam(value = "canal", required = false) String canal
			){

		ValidationUtils.validarParamsFirma(codigoBiometrico,codigoCliente,identificacion,nombres,apellidoPaterno,
				apellidoMaterno,email,celular,domicilio,ciudad,documentos, callback,origen,canal);

			// String concatenation turns a null part into the text null; with all three present,
			// nombres A, apellido_paterno B and apellido_materno C give A B C.
			String fullSignerName = nombres + " " + apellidoPaterno + " " + apellidoMaterno;

		String stampedDocs = convertJsonService.transformStringToListDocumentModel(documentos, fullSignerName);

		// The service call takes origen before callback, the reverse of the declaration order, and
		// gets stampedDocs instead of documentos.
		return uanatacaService.solicitarFirma(codigoBiometrico,codigoCliente,identificacion,nombres,apellidoPaterno,
				apellidoMaterno,email,celular,domicilio,ciudad,stampedDocs,origen,callback,canal);
	}

	/**
	 * Takes the same parameters and validation as v1/solicitud/firma, but the documents go through
	 * the service's segmented validation instead of the JSON transformer, the method declares
	 * CustomException and its return type is Object rather than ResponseEntity.
	 */
	@PostMapping("v1/solicitud/firma/segmentado")
	public Object callFirmaSegmentado(
			@RequestParam(value = "codigoBiometrico", required = false) String codigoBiometrico,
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
			@RequestParam(value = "canal", required = false) String canal
	) throws CustomException {

		ValidationUtils.validarParamsFirma(codigoBiometrico,codigoCliente,identificacion,nombres,apellidoPaterno,
				apellidoMaterno,email,celular,domicilio,ciudad,documentos, callback,origen,canal);

		String fullSignerName = nombres + " " + apellidoPaterno + " " + apellidoMaterno;

		// An exception from this validation leaves the method before the log line and the
		// signature request, so the request is made only for documents that passed.
		String documentsValidated = uanatacaService.validarDocumentoSegmentadosTransformadosString(documentos,fullSignerName);

		log.info("LOS DOCUMENTOS FUERON VALIDADOS CORRECTAMENTE SE PROCEDE A SOLICITAR LA FIRMA");

		// Argument order matches the v1 call, with origen before callback.
		return uanatacaService.solicitarFirma(codigoBiometrico,codigoCliente,identificacion,nombres,apellidoPaterno,
				apellidoMaterno,email,celular,domicilio,ciudad,documentsValidated,origen,callback,canal);
	}

	/**
	 * The combined flow has no codigoBiometrico and adds motivo, which this flow's validator
	 * receives, unlike the biometric endpoint.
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

		// canal is the only parameter left out of validation for this flow.
		ValidationUtils.validarParamsFirmaFlujoUnico(codigoCliente, identificacion, nombres, apellidoPaterno, apellidoMaterno,
				email, celular, domicilio, ciudad, documentos, callback, motivo, origen);

		// This uses the same joining rule as the signature endpoint, so both flows stamp the same
		// name format.
		String fullSignerName = nombres + " " + apellidoPaterno + " " + apellidoMaterno;
		// The transformed documents replace documentos in the service call, where motivo and
		// origen come before callback, unlike the declaration order.
		String stampedDocs = convertJsonService.transformStringToListDocumentModel(documentos, fullSignerName);

		return uanatacaService.solicitarBiometriaFirmaFlujoUnico(codigoCliente, identificacion, nombres, apellidoPaterno,
				apellidoMaterno, email, celular, domicilio, ciudad, stampedDocs, motivo, origen, callback, canal);
	}
}

/*
 * Receives result callbacks for biometric and signature requests. For each one it stores the
 * payload, passes it with a transaction type read from configuration to the resend method of the
 * injected service, and then sends a notification, in that order. The biometric payload arrives as
 * a loose map and is normalised before binding, while the signature payload binds directly to
 * TCallbackFirma.
 */
package com.fenritra.logic.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenritra.logic.entity.biometria.TCallbackBiometria;
import com.fenritra.logic.entity.firma.TCallbackFirma;
import com.fenritra.logic.service.DataBaseService;
import com.fenritra.logic.service.NotificacionService;
import com.fenritra.logic.service.UanatacaService;
import com.fenritra.utils.Utils;

import java.util.Map;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/callback")
@AllArgsConstructor
public class CallbackController {

	private static final Logger log = LoggerFactory.getLogger(CallbackController.class);
	private final DataBaseService dataBaseService;
	private final UanatacaService uanatacaService;
	private final NotificacionService notificacionService;
	private final ObjectMapper objectMapper;
	private final Environment env;

	@PostMapping("/biometria")
	public ResponseEntity<?> callbackBiometria(@RequestBody Map<String, Object> callback) {
		log.info("Recibiendo callback con el resultado de la biometria");
		String tipoSolicitud = env.getProperty("tws.tipotrans.bio");
		TCallbackBiometria tCallbackBiometria = null;
		try {
			// The map goes through Utils.validateBiometricObject, is written back to JSON and is
			// then read as TCallbackBiometria; a failure in any of these three steps returns 400
			// before anything is saved or passed on.
			var validateBiometricObject = Utils.validateBiometricObject(callback);
			String jsonValidado = objectMapper.writeValueAsString(validateBiometricObject);
			tCallbackBiometria = objectMapper.readValue(jsonValidado, TCallbackBiometria.class);
		} catch (Exception e) {
			log.error("Error al convertir el callback a JSON", e);
			return ResponseEntity.badRequest().build();
		}

		// Saving comes before resending and notifying; an exception from any of these calls skips
		// the remaining ones and the 200 response.
		dataBaseService.guardarCallbackBiometria(tCallbackBiometria);
		uanatacaService.reenviarCallbackBiometria(tCallbackBiometria, tipoSolicitud);
		notificacionService.notificarBiometria(tCallbackBiometria);
		log.info("CALLBACK ENVIADO CORRECTAMENTE A BIOMETRIAS");

		return ResponseEntity.ok().build();
	}

	@PostMapping("/firma")
	public ResponseEntity<?> callbackFirma(@RequestBody TCallbackFirma callback) {
		log.info("Recibiendo callback con el resultado de la firma");
		String tipoSolicitud = env.getProperty("tws.tipotrans.fir");
		// Unlike the biometric path, no conversion step can reject the body here, and the same
		// save, resend and notify order applies.
		dataBaseService.guardarCallbackFirma(callback);
		uanatacaService.reenviarCallbackFirma(callback, tipoSolicitud);
		notificacionService.notificarFirma(callback);
		log.info("CALLBACK ENVIADO CORRECTAMENTE A FIRMAS");

		return ResponseEntity.ok().build();
	}

}

/*
 * Exposes one endpoint, POST sign/restamp, which passes a base64 document, an identification and
 * coordinates to FirmaService.restampSign and returns that response as it is.
 */
package com.fenritra.logic.controller;

import com.fenritra.exceptions.CustomException;
import com.fenritra.logic.service.FirmaService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("sign")
public class FirmaController {
	
	private static final Logger log = LoggerFactory.getLogger(FirmaController.class);

	@Autowired
	private FirmaService firmaService;

	/**
	 * All three parameters are required by default, so a missing one makes Spring answer 400
	 * before this method runs.
	 */
	@PostMapping("restamp")
	public ResponseEntity<?> restamp(@RequestParam String base64, @RequestParam String identificacion, @RequestParam String coordenadas ) throws Exception, CustomException {
		log.info("FirmaController.restamp");
		return firmaService.restampSign(base64, identificacion, coordenadas);
	}
}

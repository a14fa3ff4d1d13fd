/*
 * Serves a GET that returns the latest biometric report stored for a code. A missing report
 * becomes a CustomException with 404, which CustomExceptionHandler turns into the JSON error body.
 */
package com.fenritra.logic.controller;

import com.fenritra.exceptions.CustomException;
import com.fenritra.logic.entity.vistas.ReporteBiometria29;
import com.fenritra.logic.repository.ReporteBiometriaDAO;

import lombok.AllArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
public class ReporteBiometriaController {

	private final ReporteBiometriaDAO reporteBiometriaDAO;

	@GetMapping("/reporte-biometria/{codigo}")
	public ResponseEntity<ReporteBiometria29> reporteBiometria(@PathVariable("codigo") String codigo) {
		ReporteBiometria29 reporte = reporteBiometriaDAO.findLatestByCodigo(codigo);
		// A null result means there is no report for this code.
		if (reporte == null) {
			throw new CustomException("No existe un reporte de biometria con el codigo " + codigo, HttpStatus.NOT_FOUND);
		}
		return ResponseEntity.ok(reporte);
	}
}

/*
 * Contract for stamping a signature block onto a Base64 PDF, returned either as a plain string or
 * as an HTTP reply.
 */
package com.fenritra.logic.service;

import org.springframework.http.ResponseEntity;

public interface FirmaService {

    String restampSignJust(String base64, String coordenadas, String fullName);

    ResponseEntity<?> restampSign(String base64, String identificacion, String coordenadas);
}

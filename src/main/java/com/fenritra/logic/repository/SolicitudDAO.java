/*
 * Returns the stored original callback of the newest request for a transaction code and type,
 * ordered by createdDate; null when none matches.
 */
package com.fenritra.logic.repository;

import com.fenritra.logic.entity.TSolicitud;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface SolicitudDAO extends JpaRepository<TSolicitud, Long> {

    @Query("SELECT ts.originalCallback FROM TSolicitud ts WHERE ts.codigoTransaccion = :transCode AND ts.tipo = :tipo ORDER BY ts.createdDate DESC LIMIT 1")
    String getOriginalCallbackFromTransactionCode(String transCode, String tipo);

}

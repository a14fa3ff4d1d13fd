/*
 * Repository for client notification records, used to find the latest record for a transaction and
 * to select pending notifications within a time window and retry limit.
 */
package com.fenritra.logic.repository;

import com.fenritra.logic.entity.TClientesNotificados;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ClientesNotificadosDAO extends JpaRepository<TClientesNotificados, Long> {

    /**
     * Newest record by createdDate that is still unsent; an empty Optional when none exists.
     */
    @Query("SELECT tn FROM TClientesNotificados tn WHERE tn.codigoTransaccion = :codigo AND tn.notificado = false ORDER BY tn.createdDate DESC LIMIT 1")
    Optional<TClientesNotificados> getNotificacionByCodeAndStatusNonActive(String codigo);

    /**
     * Filters on tipoProceso only and ignores the notificado flag.
     */
    @Query("SELECT tn FROM TClientesNotificados tn WHERE tn.codigoTransaccion = :codigo AND tn.tipoProceso = :tipo ORDER BY tn.createdDate DESC LIMIT 1")
    Optional<TClientesNotificados> getNotificacionByCodeAndStatusAndTipo(String codigo, String tipo);

    /**
     * Counts the same rows getNotSentNotifications returns: created at or after fecha, intentos at
     * most maxIntents inclusive, and not yet notified.
     */
    @Query("SELECT COUNT(tn.id) FROM TClientesNotificados tn WHERE tn.createdDate >= :fecha AND tn.intentos <= :maxIntents AND tn.notificado = false")
    Long countOnLastMinutesNotificationsNotSent(LocalDateTime fecha, Integer maxIntents);

    /**
     * Ascending id puts the earliest inserted rows first.
     */
    @Query("SELECT tn FROM TClientesNotificados tn WHERE tn.createdDate >= :fecha AND tn.intentos <= :maxIntents AND tn.notificado = false ORDER BY tn.id ASC")
    List<TClientesNotificados> getNotSentNotifications(LocalDateTime fecha, Integer maxIntents);
    
}

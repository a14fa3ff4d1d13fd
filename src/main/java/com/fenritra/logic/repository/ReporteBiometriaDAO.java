/*
 * Spring Data JPA repository for ReporteBiometria29 entities with Long ids.
 */
package com.fenritra.logic.repository;

import com.fenritra.logic.entity.vistas.ReporteBiometria29;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ReporteBiometriaDAO extends JpaRepository<ReporteBiometria29, Long> {

    /**
     * Returns the single matching row, or null when none matches. More than one match makes Spring
     * Data throw IncorrectResultSizeDataAccessException.
     */
    @Query("SELECT rb FROM ReporteBiometria29 rb WHERE rb.codigo = :codigo")
    public ReporteBiometria29 findLatestByCodigo(@Param("codigo") String codigo);

}

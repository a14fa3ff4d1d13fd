package com.fenritra.logic.repository;

import com.fenritra.logic.entity.vistas.ReporteBiometria;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ReporteBiometriaDAO extends JpaRepository<ReporteBiometria, Long> {

    /**
     * The row with the highest id of the codigo, so several rows for one codigo give the latest.
     */
    @Query("SELECT rb FROM ReporteBiometria rb WHERE rb.id = (SELECT MAX(r2.id) FROM ReporteBiometria r2 WHERE r2.codigo = :codigo)")
    ReporteBiometria findLatestByCodigo(@Param("codigo") String codigo);

}

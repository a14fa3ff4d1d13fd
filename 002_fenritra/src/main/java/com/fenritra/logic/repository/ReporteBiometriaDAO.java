package com.fenritra.logic.repository;

import com.fenritra.logic.entity.vistas.ReporteBiometria;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ReporteBiometriaDAO extends JpaRepository<ReporteBiometria, Long> {

    /**
     * No ordering or limit is applied, so several rows for one codigo make this call fail.
     */
    @Query("SELECT rb FROM ReporteBiometria rb WHERE rb.codigo = :codigo")
    ReporteBiometria findLatestByCodigo(@Param("codigo") String codigo);

}

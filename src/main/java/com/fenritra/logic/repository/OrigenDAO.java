/*
 * Repository for origins; lookups by origen match any row, while findListOrigens returns only
 * origen values of rows marked activo.
 */
package com.fenritra.logic.repository;

import com.fenritra.logic.entity.TOrigen;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface OrigenDAO extends JpaRepository<TOrigen, Long> {

    TOrigen findByOrigen(String origen);

    Boolean existsByOrigen(String origen);

    @Query("SELECT to.origen FROM TOrigen to where to.activo = true")
    List<String> findListOrigens();

}

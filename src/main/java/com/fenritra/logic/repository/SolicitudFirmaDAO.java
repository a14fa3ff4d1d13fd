/*
 * Spring Data repository with only inherited CRUD operations for TSolicitudFirma.
 */
package com.fenritra.logic.repository;

import com.fenritra.logic.entity.firma.TSolicitudFirma;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SolicitudFirmaDAO extends JpaRepository<TSolicitudFirma, Long> {

}

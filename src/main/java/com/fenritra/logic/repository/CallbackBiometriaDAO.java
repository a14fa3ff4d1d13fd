/*
 * Repository for biometric callback records, with two ways to fetch the newest entry for a code.
 */
package com.fenritra.logic.repository;

import com.fenritra.logic.entity.biometria.TCallbackBiometria;
import com.fenritra.logic.entity.vistas.BiometriaNotifyModelDTO;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface CallbackBiometriaDAO extends JpaRepository<TCallbackBiometria, Long> {

    /**
     * Reads the BiometriaNotifyModelDTO entity and keeps the newest row by createdDate; returns
     * null when nothing matches.
     */
    @Query("SELECT tc FROM BiometriaNotifyModelDTO tc WHERE tc.codigo = :code ORDER BY tc.createdDate DESC LIMIT 1")
    BiometriaNotifyModelDTO getBiometria4NotifyByCode(String code);

    /**
     * The newest is chosen by id here, not by createdDate.
     */
    Optional<TCallbackBiometria> findFirstByCodigoOrderByIdDesc(String codigo);

}

/*
 * Repository for firma callback records, offering two lookups of the newest entry for a code.
 */
package com.fenritra.logic.repository;

import com.fenritra.logic.entity.firma.TCallbackFirma;
import com.fenritra.logic.entity.vistas.FirmaNotifyModelDTO;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface CallbackFirmaDAO extends JpaRepository<TCallbackFirma, Long> {

    /**
     * Queries the FirmaNotifyModelDTO entity, newest by createdDate; null when nothing matches.
     */
    @Query("SELECT tc FROM FirmaNotifyModelDTO tc WHERE tc.codigo = :code ORDER BY tc.createdDate DESC LIMIT 1")
    FirmaNotifyModelDTO getCallbackFirmaByCode(String code);

    /**
     * Picks the newest by highest id rather than by date.
     */
    Optional<TCallbackFirma> findFirstByCodigoOrderByIdDesc(String codigo);

}

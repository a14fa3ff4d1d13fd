package com.fenritra.logic.service;

import com.fenritra.logic.entity.TRequestInfo;

/**
 * Contract for storing one request audit row from a filled TRequestInfo.
 */
public interface AuditoriaService {

    void saveInfoAudit(TRequestInfo info);
}

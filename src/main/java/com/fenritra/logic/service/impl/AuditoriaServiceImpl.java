/*
 * Saves each audit row through RequestInfoDAO exactly as given, with no checks or changes, so the
 * caller must fill its fields.
 */
package com.fenritra.logic.service.impl;

import com.fenritra.logic.entity.TRequestInfo;
import com.fenritra.logic.repository.RequestInfoDAO;
import com.fenritra.logic.service.AuditoriaService;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class AuditoriaServiceImpl implements AuditoriaService {

    private final RequestInfoDAO requestInfoDAO;

    @Override
    public void saveInfoAudit(TRequestInfo info) {
        requestInfoDAO.save(info);
    }
}

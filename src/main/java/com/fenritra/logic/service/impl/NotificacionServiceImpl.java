/*
 * Both public methods read the stored short view for a callback's codigo through the matching DAO
 * and pass it to enviar with a destination built from that codigo. For example, codigo ABC gives
 * /biometria/ABC for a biometric result and /biometria/firma/ABC for a signature.
 */
package com.fenritra.logic.service.impl;

import com.fenritra.logic.entity.biometria.TCallbackBiometria;
import com.fenritra.logic.entity.firma.TCallbackFirma;
import com.fenritra.logic.repository.CallbackBiometriaDAO;
import com.fenritra.logic.repository.CallbackFirmaDAO;
import com.fenritra.logic.service.NotificacionService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;

/**
 * Pushes the short form of each stored callback to the STOMP topic of its codigo.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class NotificacionServiceImpl implements NotificacionService {

    private final SimpMessagingTemplate messagingTemplate;
    private final CallbackBiometriaDAO callbackBiometriaDAO;
    private final CallbackFirmaDAO callbackFirmaDAO;

    @Override
    public void notificarBiometria(TCallbackBiometria callback) {
        enviar("/biometria/" + callback.getCodigo(), callbackBiometriaDAO.getBiometria4NotifyByCode(callback.getCodigo()));
    }

    @Override
    public void notificarFirma(TCallbackFirma callback) {
        enviar("/biometria/firma/" + callback.getCodigo(), callbackFirmaDAO.getCallbackFirmaByCode(callback.getCodigo()));
    }

    private void enviar(String destino, Object notificacion) {
        // The DAO lookups can come back null when no stored row matches the codigo. In that case
        // nothing is pushed and only a warning is logged, so the caller never gets an exception
        // here.
        if (notificacion == null) {
            log.warn("NO EXISTE NOTIFICACION PARA ENVIAR A {}", destino);
            return;
        }
        messagingTemplate.convertAndSend(destino, notificacion);
        log.info("NOTIFICACION ENVIADA A {}", destino);
    }
}

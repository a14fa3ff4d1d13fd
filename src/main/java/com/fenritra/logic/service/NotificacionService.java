/*
 * Contract for notifying clients after a biometric or signature callback has been received.
 */
package com.fenritra.logic.service;

import com.fenritra.logic.entity.biometria.TCallbackBiometria;
import com.fenritra.logic.entity.firma.TCallbackFirma;

public interface NotificacionService {

    void notificarBiometria(TCallbackBiometria callback);

    void notificarFirma(TCallbackFirma callback);
}

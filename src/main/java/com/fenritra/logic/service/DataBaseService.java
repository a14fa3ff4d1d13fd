/*
 * Contract for the writes of the request and callback flows. It saves callbacks and requests,
 * registers new origins and channels, and records notification attempts per code and type.
 */
package com.fenritra.logic.service;

import com.fenritra.logic.entity.TSolicitud;
import com.fenritra.logic.entity.biometria.TCallbackBiometria;
import com.fenritra.logic.entity.firma.TCallbackFirma;
import com.fenritra.logic.entity.firma.TSolicitudFirma;

public interface DataBaseService {

    void guardarCallbackBiometria(TCallbackBiometria callback);

    void guardarCallbackFirma(TCallbackFirma callback);

    void registrarOrigenCanal(String origen, String canal);

    void guardarSolicitud(TSolicitud solicitud);

    void guardarSolicitudFirma(TSolicitudFirma solicitudFirma);

    void registrarNotificacion(String codigo, String tipo, Boolean notificado, Integer status);
}

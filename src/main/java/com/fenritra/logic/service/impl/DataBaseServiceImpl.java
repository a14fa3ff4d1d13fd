/*
 * Carries out the DataBaseService writes by handing entities to their repositories and logging the
 * result. registrarOrigenCanal and registrarNotificacion first look for an existing row and only
 * then write. The methods share no state beyond the injected repositories.
 */
package com.fenritra.logic.service.impl;

import com.fenritra.logic.entity.TCanal;
import com.fenritra.logic.entity.TClientesNotificados;
import com.fenritra.logic.entity.TOrigen;
import com.fenritra.logic.entity.TSolicitud;
import com.fenritra.logic.entity.biometria.TCallbackBiometria;
import com.fenritra.logic.entity.firma.TCallbackFirma;
import com.fenritra.logic.entity.firma.TSolicitudFirma;
import com.fenritra.logic.repository.CallbackBiometriaDAO;
import com.fenritra.logic.repository.CallbackFirmaDAO;
import com.fenritra.logic.repository.CanalDAO;
import com.fenritra.logic.repository.ClientesNotificadosDAO;
import com.fenritra.logic.repository.OrigenDAO;
import com.fenritra.logic.repository.SolicitudDAO;
import com.fenritra.logic.repository.SolicitudFirmaDAO;
import com.fenritra.logic.service.DataBaseService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class DataBaseServiceImpl implements DataBaseService {

    private final CallbackBiometriaDAO callbackBiometriaDAO;
    private final CallbackFirmaDAO callbackFirmaDAO;
    private final OrigenDAO origenDAO;
    private final CanalDAO canalDAO;
    private final SolicitudDAO solicitudDAO;
    private final SolicitudFirmaDAO solicitudFirmaDAO;
    private final ClientesNotificadosDAO clientesNotificadosDAO;

    @Override
    public void guardarCallbackBiometria(TCallbackBiometria callback) {
        // Saving also cascades to the nested parts that the entity maps with CascadeType.ALL.
        callbackBiometriaDAO.save(callback);
        log.info("CALLBACK DE BIOMETRIA GUARDADO: {}", callback.getCodigo());
    }

    @Override
    public void guardarCallbackFirma(TCallbackFirma callback) {
        // The cascade also saves the TDataFirma entries of the callback.
        callbackFirmaDAO.save(callback);
        log.info("CALLBACK DE FIRMA GUARDADO: {}", callback.getCodigo());
    }

    /**
     * Stores the origen and the canal of a request when they are given and not known yet.
     */
    @Override
    public void registrarOrigenCanal(String origen, String canal) {
        // A null origen is skipped, and an origen already stored is not saved again.
        if (origen != null && !origenDAO.existsByOrigen(origen)) {
            origenDAO.save(new TOrigen(origen));
            log.info("NUEVO ORIGEN REGISTRADO: {}", origen);
        }
        // canal follows the same rule. New channels are saved with activo true through the TCanal
        // constructor.
        if (canal != null && !canalDAO.existsByCanal(canal)) {
            canalDAO.save(new TCanal(canal));
            log.info("NUEVO CANAL REGISTRADO: {}", canal);
        }
    }

    @Override
    public void guardarSolicitud(TSolicitud solicitud) {
        solicitudDAO.save(solicitud);
    }

    @Override
    public void guardarSolicitudFirma(TSolicitudFirma solicitudFirma) {
        solicitudFirmaDAO.save(solicitudFirma);
    }

    /**
     * Keeps one row per codigo and tipo: a new one starts at one attempt, a known one adds one.
     */
    @Override
    public void registrarNotificacion(String codigo, String tipo, Boolean notificado, Integer status) {
        // The lookup matches on codigo and tipo. For a found row, intentos goes up by one, for
        // example from 2 to 3; otherwise a new row is built from the arguments.
        TClientesNotificados notificacion = clientesNotificadosDAO.getNotificacionByCodeAndStatusAndTipo(codigo, tipo)
                .map(existente -> {
                    existente.setIntentos(existente.getIntentos() + 1);
                    return existente;
                })
                .orElseGet(() -> new TClientesNotificados(codigo, tipo, notificado, null, status));
        // notificado and the status are overwritten on both paths, so the row reflects the latest
        // attempt.
        notificacion.setNotificado(notificado);
        notificacion.setStatusTransaccion(status);
        // save inserts the new row or updates the found one.
        clientesNotificadosDAO.save(notificacion);
        log.info("NOTIFICACION AL CLIENTE {} TIPO {} NOTIFICADO: {} INTENTOS: {}", codigo, tipo, notificado,
                notificacion.getIntentos());
    }
}

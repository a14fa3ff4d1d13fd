/*
 * The three solicitar methods run the same steps in order: record origen and canal, fetch a fresh
 * provider token, and build this service's own callback URL carrying the configured secreto. They
 * then call the provider, reject a missing reply with 502, and store a TSolicitud that pairs the
 * client's callback URL with that own URL. When the provider later calls back, reenviarCallback
 * finds the client's URL again by codigo and tipo, posts the result there and records whether the
 * client answered. The scheduled task repeats that post for records still marked as not delivered,
 * through the same lookup and record.
 */
package com.fenritra.logic.service.impl;

import com.fenritra.exceptions.CustomException;
import com.fenritra.logic.data.DataBiometriaUanataca;
import com.fenritra.logic.data.DocumentsModel;
import com.fenritra.logic.data.DocumentsSplitModel;
import com.fenritra.logic.data.ResponseBiometriaUanataca;
import com.fenritra.logic.data.ResponseFirmaUanataca;
import com.fenritra.logic.data.ResponseTokenUanataca;
import com.fenritra.logic.entity.TClientesNotificados;
import com.fenritra.logic.entity.TSolicitud;
import com.fenritra.logic.entity.biometria.TCallbackBiometria;
import com.fenritra.logic.entity.firma.TCallbackFirma;
import com.fenritra.logic.entity.firma.TSolicitudFirma;
import com.fenritra.logic.model.SplitDocModel;
import com.fenritra.logic.repository.CallbackBiometriaDAO;
import com.fenritra.logic.repository.CallbackFirmaDAO;
import com.fenritra.logic.repository.ClientesNotificadosDAO;
import com.fenritra.logic.repository.SolicitudDAO;
import com.fenritra.logic.restTemplate.service.UanatacaServiceAPI;
import com.fenritra.logic.service.DataBaseService;
import com.fenritra.logic.service.UanatacaService;
import com.fenritra.utils.ConvertJsonService;
import com.fenritra.utils.Utils;

import java.time.LocalDateTime;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Sends the client's requests to Uanataca with this service's own callback URL, keeps a TSolicitud
 * of each one, and forwards the provider's results to the client's callback URL.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class UanatacaServiceImpl implements UanatacaService {

    private final UanatacaServiceAPI uanatacaServiceAPI;
    private final DataBaseService dataBaseService;
    private final ConvertJsonService convertJsonService;
    private final SolicitudDAO solicitudDAO;
    private final ClientesNotificadosDAO clientesNotificadosDAO;
    private final CallbackBiometriaDAO callbackBiometriaDAO;
    private final CallbackFirmaDAO callbackFirmaDAO;
    /**
     * Supplies every setting read here. tws.tipotrans.bio and tws.tipotrans.fir are the tipo
     * values that tie a stored solicitud, its notification record and the resend branch together.
     */
    private final Environment env;

    @Override
    public ResponseEntity<?> solicitarBiometria(String identificacion, String callback, String codigoInterno,
            String motivo, String origen, String canal) {
        // Runs before the token and provider calls, so origen and canal are recorded even when
        // those later steps throw.
        dataBaseService.registrarOrigenCanal(origen, canal);
        String token = obtenerTokenUanataca();
        // The provider posts its result to this URL. The callback routes answer 401 when the
        // secreto query parameter is missing or differs, so tws.callback.secreto must match on the
        // receiving side.
        String twsCallback = env.getProperty("tws.domain") + "/callback/biometria?secreto="
                + env.getProperty("tws.callback.secreto");

        ResponseBiometriaUanataca respuesta = uanatacaServiceAPI.getBiometriaUanataca(identificacion, twsCallback,
                codigoInterno, motivo, token);
        // Only a null reply is rejected. A reply that carries an error status still goes on to be
        // stored and is returned with that status.
        validarRespuesta(respuesta);
        return guardarSolicitud(respuesta, respuesta.getStatus(), respuesta.getData(), callback, twsCallback,
                codigoInterno, env.getProperty("tws.tipotrans.bio"), token);
    }

    @Override
    public ResponseEntity<?> solicitarFirma(String codigoBiometrico, String codigoCliente, String identificacion,
            String nombres, String apellidoPaterno, String apellidoMaterno, String email, String celular,
            String domicilio, String ciudad, String documentos, String origen, String callback, String canal) {
        dataBaseService.registrarOrigenCanal(origen, canal);
        String token = obtenerTokenUanataca();
        String twsCallback = env.getProperty("tws.domain") + "/callback/firma?secreto="
                + env.getProperty("tws.callback.secreto");

        ResponseFirmaUanataca respuesta = uanatacaServiceAPI.getFirmaUanataca(codigoBiometrico, codigoCliente,
                identificacion, nombres, apellidoPaterno, apellidoMaterno, email, celular, domicilio, ciudad,
                documentos, twsCallback, token);
        validarRespuesta(respuesta);
        // The signer data is saved in its own record before the generic TSolicitud is written;
        // here the known codigoBiometrico is stored with it.
        dataBaseService.guardarSolicitudFirma(new TSolicitudFirma(codigoBiometrico, codigoCliente, identificacion,
                nombres, apellidoPaterno, apellidoMaterno, email, celular, domicilio, ciudad, origen, callback));
        return guardarSolicitud(respuesta, respuesta.getStatus(), respuesta.getData(), callback, twsCallback,
                codigoCliente, env.getProperty("tws.tipotrans.fir"), token);
    }

    @Override
    public ResponseEntity<?> solicitarBiometriaFirmaFlujoUnico(String codigoCliente, String identificacion,
            String nombres, String apellidoPaterno, String apellidoMaterno, String email, String celular,
            String domicilio, String ciudad, String documentos, String motivo, String origen, String callback,
            String canal) {
        dataBaseService.registrarOrigenCanal(origen, canal);
        String token = obtenerTokenUanataca();
        // The single flow registers the biometric callback route. Below, it stores the firma data
        // with codigoBiometrico null and the solicitud with the bio tipo, so a provider callback
        // on that route finds this solicitud when forwarded.
        String twsCallback = env.getProperty("tws.domain") + "/callback/biometria?secreto="
                + env.getProperty("tws.callback.secreto");

        ResponseBiometriaUanataca respuesta = uanatacaServiceAPI.getBiometriaFirmaUanataca(codigoCliente,
                identificacion, nombres, apellidoPaterno, apellidoMaterno, email, celular, domicilio, ciudad,
                documentos, motivo, twsCallback, token);
        validarRespuesta(respuesta);
        dataBaseService.guardarSolicitudFirma(new TSolicitudFirma(null, codigoCliente, identificacion, nombres,
                apellidoPaterno, apellidoMaterno, email, celular, domicilio, ciudad, origen, callback));
        return guardarSolicitud(respuesta, respuesta.getStatus(), respuesta.getData(), callback, twsCallback,
                codigoCliente, env.getProperty("tws.tipotrans.bio"), token);
    }

    /**
     * Checks the page ranges of every document, adds its cut segments after it, then stamps and
     * turns the whole list upright.
     */
    @Override
    public String validarDocumentoSegmentadosTransformadosString(String documentos, String fullName) {
        List<DocumentsSplitModel> documentosSplit = convertJsonService.transformStringToListDocumentSplitModel(documentos);
        // For each document the segment ranges are joined with commas before the check. For
        // example, segments with rangos 1-2 and 3-5 are passed as the single string 1-2,3-5.
        for (DocumentsSplitModel documento : documentosSplit) {
            Utils.transformarStringObtenerSeparacionPaginas(documento.getDocumentosSegmentados().stream()
                    .map(SplitDocModel::getRango)
                    .collect(Collectors.joining(",")));
        }
        List<DocumentsModel> documentosModel = documentosSplit.stream()
                .flatMap(documento -> documento.toDocumentsModelList().stream())
                .toList();
        // Must run before the list is written back to text, because the returned string is built
        // from the same documentosModel list.
        convertJsonService.signAndReplaceDocument(documentosModel, fullName);
        return convertJsonService.transformListDocumentsModelToString(documentosModel);
    }

    @Override
    public void reenviarCallbackBiometria(TCallbackBiometria callback, String tipo) {
        // The post is passed as a function so the shared reenviarCallback can first resolve the
        // client's URL and skip the call entirely when none exists.
        reenviarCallback(callback.getCodigo(), callback.getStatus(), tipo,
                url -> uanatacaServiceAPI.postReturningCallbackBiometria(callback, url));
    }

    @Override
    public void reenviarCallbackFirma(TCallbackFirma callback, String tipo) {
        reenviarCallback(callback.getCodigo(), callback.getStatus(), tipo,
                url -> uanatacaServiceAPI.postReturningCallbackFirma(callback, url));
    }

    /**
     * Posts again the stored callbacks that the client has not received within the window, while
     * they have attempts left.
     */
    @Scheduled(fixedDelayString = "${callback.reenvio.periodo}")
    public void reenviarCallbacksNoNotificados() {
        // Both queries below get the same window and attempt limit. For example, with
        // callback.reenvio.minutos set to 30, a run at 10:00 uses 09:30 as the lower bound.
        LocalDateTime desde = LocalDateTime.now().minusMinutes(env.getProperty("callback.reenvio.minutos", Long.class));
        Integer maxIntentos = env.getProperty("callback.reenvio.intentos", Integer.class);
        // Counting first lets a run with nothing pending end without loading any rows.
        if (clientesNotificadosDAO.countOnLastMinutesNotificationsNotSent(desde, maxIntentos) == 0) {
            return;
        }
        for (TClientesNotificados notificacion : clientesNotificadosDAO.getNotSentNotifications(desde, maxIntentos)) {
            log.info("REENVIANDO CALLBACK {} TIPO {}", notificacion.getCodigoTransaccion(), notificacion.getTipoProceso());
            // Only the bio tipo goes to the biometric branch; any other tipo is treated as a
            // signature.
            if (notificacion.getTipoProceso().equals(env.getProperty("tws.tipotrans.bio"))) {
                // The most recent stored callback for the codigo, by highest id, is resent. When
                // none is stored, the notification is skipped for this run.
                callbackBiometriaDAO.findFirstByCodigoOrderByIdDesc(notificacion.getCodigoTransaccion())
                        .ifPresent(callback -> reenviarCallbackBiometria(callback, notificacion.getTipoProceso()));
            } else {
                callbackFirmaDAO.findFirstByCodigoOrderByIdDesc(notificacion.getCodigoTransaccion())
                        .ifPresent(callback -> reenviarCallbackFirma(callback, notificacion.getTipoProceso()));
            }
        }
    }

    private void reenviarCallback(String codigo, Integer status, String tipo, Function<String, String> enviar) {
        // This is the client URL saved as the first TSolicitud field when the request was made.
        // Null means there is no solicitud of that codigo and tipo, and then no notification row
        // is written either.
        String urlCliente = solicitudDAO.getOriginalCallbackFromTransactionCode(codigo, tipo);
        if (urlCliente == null) {
            log.warn("NO EXISTE UNA SOLICITUD CON CODIGO {} Y TIPO {}, NO SE REENVIA EL CALLBACK", codigo, tipo);
            return;
        }
        String respuestaCliente = enviar.apply(urlCliente);
        // A null reply from the post is recorded as not delivered, together with the callback's
        // status, for the record of that codigo and tipo.
        dataBaseService.registrarNotificacion(codigo, tipo, respuestaCliente != null, status);
    }

    /**
     * A reply without a token leaves with the provider's status and messages; no reply, with 502.
     */
    private String obtenerTokenUanataca() {
        // A new token is requested for every solicitar call; none is kept between requests.
        ResponseTokenUanataca respuesta = uanatacaServiceAPI.getTokenUanataca(env.getProperty("uanataca.user"),
                env.getProperty("uanataca.password"), env.getProperty("uanataca.pin"));
        validarRespuesta(respuesta);
        if (respuesta.getData() == null || respuesta.getData().getTkn_token() == null) {
            log.error("UANATACA NO ENTREGO EL TOKEN: {}", respuesta);
            // The exception carries the provider's messages as text and the provider's own status,
            // so a provider 401 reaches the caller as 401.
            throw new CustomException(String.valueOf(respuesta.getMessages()), HttpStatus.valueOf(respuesta.getStatus()));
        }
        return respuesta.getData().getTkn_token();
    }

    private void validarRespuesta(Object respuesta) {
        if (respuesta == null) {
            throw new CustomException("NO SE OBTUVO RESPUESTA DE UANATACA", HttpStatus.BAD_GATEWAY);
        }
    }

    private ResponseEntity<?> guardarSolicitud(Object respuesta, Integer status, DataBiometriaUanataca data,
            String callback, String twsCallback, String codigoInterno, String tipo, String token) {
        // A reply without data, such as a provider error, still saves a solicitud, with a null
        // codigo.
        String codigo = data == null ? null : data.getCodigo();
        dataBaseService.guardarSolicitud(new TSolicitud(callback, twsCallback, codigo, codigoInterno, null, tipo,
                String.valueOf(status), token));
        log.info("SOLICITUD {} GUARDADA CON CODIGO {} Y STATUS {}", tipo, codigo, status);
        // The caller gets the provider's status and body unchanged. For example, a provider 400
        // with its messages is answered as 400 with the same object.
        return ResponseEntity.status(status).body(respuesta);
    }
}

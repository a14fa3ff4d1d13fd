/*
 * Checks the required parameters of three request flows. Each method collects the name of every
 * null or empty argument it tests into one comma-separated list, then either throws a single
 * CustomException with status 400 naming them all or returns normally. A string made only of
 * spaces passes, because only null and isEmpty are tested. Names appear in check order, so missing
 * email and callback gives "Faltan los siguientes parámetros: email, callback".
 */
package com.fenritra.utils;

import com.fenritra.exceptions.CustomException;

import org.springframework.http.HttpStatus;

public class ValidationUtils {



    /**
     * Only identificacion and callback are checked; codigoInterno is accepted whatever its value.
     */
    public static void validarParamsBiometria (String codigoInterno, String identificacion, String callback){
        StringBuilder missingParams = new StringBuilder();
        if (identificacion == null || identificacion.isEmpty()) {
            missingParams.append("identificacion, ");
        }
        if (callback == null || callback.isEmpty()) {
            missingParams.append("callback, ");
        }

        // Every appended name ends with ", ", so a non-empty builder always ends with those two
        // characters, which the trim relies on. For example, "identificacion, callback, " becomes
        // "identificacion, callback".
        if (missingParams.length() > 0) {
            // Eliminar la última coma y espacio
            missingParams.setLength(missingParams.length() - 2);
            String errorMessage = "Faltan los siguientes parámetros: " + missingParams.toString();
            throw new CustomException(errorMessage, HttpStatus.BAD_REQUEST);
        }
    }

    /**
     * Checks twelve of the thirteen arguments; origen is not tested. The two surname parameters
     * are reported as apellido_paterno and apellido_materno, not by their Java names.
     */
    public static void validarParamsFirmaFlujoUnico (String codigoCliente, String identificacion, String nombres,
                                                String apellidoPaterno, String apellidoMaterno, String email,
                                                String celular, String domicilio,
                                                String ciudad, String documentos,
                                                String callback,String motivo, String origen){
        StringBuilder missingParams = new StringBuilder();
        if (codigoCliente == null || codigoCliente.isEmpty()) {
            missingParams.append("codigoCliente, ");
        }

        if (identificacion == null || identificacion.isEmpty()) {
            missingParams.append("identificacion, ");
        }

        if (nombres == null || nombres.isEmpty()) {
            missingParams.append("nombres, ");
        }
        if (apellidoPaterno == null || apellidoPaterno.isEmpty()) {
            missingParams.append("apellido_paterno, ");
        }
        if (apellidoMaterno == null || apellidoMaterno.isEmpty()) {
            missingParams.append("apellido_materno, ");
        }
        if (email == null || email.isEmpty()) {
            missingParams.append("email, ");
        }
        if (celular == null || celular.isEmpty()) {
            missingParams.append("celular, ");
        }

        if (domicilio == null || domicilio.isEmpty()) {
            missingParams.append("domicilio, ");
        }
        if (ciudad == null || ciudad.isEmpty()) {
            missingParams.append("ciudad, ");
        }
        if (documentos == null || documentos.isEmpty()) {
            missingParams.append("documentos, ");
        }
        if (callback == null || callback.isEmpty()) {
            missingParams.append("callback, ");
        }

        if (motivo == null || motivo.isEmpty()) {
            missingParams.append("motivo, ");
        }

        // No check stops early, so one exception reports every missing name at once.
        if (missingParams.length() > 0) {
            // Eliminar la última coma y espacio
            missingParams.setLength(missingParams.length() - 2);
            String errorMessage = "Faltan los siguientes parámetros: " + missingParams.toString();
            throw new CustomException(errorMessage, HttpStatus.BAD_REQUEST);
        }
    }


    /**
     * Runs the same checks as validarParamsFirmaFlujoUnico but without motivo and origen, and
     * tests codigoBiometrico first. A request missing only codigoBiometrico fails with "Faltan los
     * siguientes parámetros: codigoBiometrico".
     */
    public static void validarParamsFirma (String codigoBiometrico, String codigoCliente, String identificacion, String nombres,
                                           String apellidoPaterno, String apellidoMaterno, String email,
                                           String celular, String domicilio,
                                           String ciudad, String documentos,
                                           String callback){
        StringBuilder missingParams = new StringBuilder();
        if (codigoBiometrico == null || codigoBiometrico.isEmpty()) {
            missingParams.append("codigoBiometrico, ");
        }

        if (codigoCliente == null || codigoCliente.isEmpty()) {
            missingParams.append("codigoCliente, ");
        }

        if (identificacion == null || identificacion.isEmpty()) {
            missingParams.append("identificacion, ");
        }

        if (nombres == null || nombres.isEmpty()) {
            missingParams.append("nombres, ");
        }
        if (apellidoPaterno == null || apellidoPaterno.isEmpty()) {
            missingParams.append("apellido_paterno, ");
        }
        if (apellidoMaterno == null || apellidoMaterno.isEmpty()) {
            missingParams.append("apellido_materno, ");
        }
        if (email == null || email.isEmpty()) {
            missingParams.append("email, ");
        }
        if (celular == null || celular.isEmpty()) {
            missingParams.append("celular, ");
        }

        if (domicilio == null || domicilio.isEmpty()) {
            missingParams.append("domicilio, ");
        }
        if (ciudad == null || ciudad.isEmpty()) {
            missingParams.append("ciudad, ");
        }
        if (documentos == null || documentos.isEmpty()) {
            missingParams.append("documentos, ");
        }
        if (callback == null || callback.isEmpty()) {
            missingParams.append("callback, ");
        }

        if (missingParams.length() > 0) {
            // Eliminar la última coma y espacio
            missingParams.setLength(missingParams.length() - 2);
            String errorMessage = "Faltan los siguientes parámetros: " + missingParams.toString();
            throw new CustomException(errorMessage, HttpStatus.BAD_REQUEST);
        }
    }



}

/*
 * Checks that required string parameters are present for several request flows and throws one
 * BAD_REQUEST CustomException naming every missing one. Each static method appends "name, " to its
 * own StringBuilder for each checked argument that is null or empty, in a fixed order, then trims
 * the last separator and throws if anything was appended. The methods share no state and need no
 * call order, and a method that returns normally means every argument it checks was present.
 */
package com.fenritra.utils;

import com.fenritra.exceptions.CustomException;

import org.springframework.http.HttpStatus;

/**
 * Checks required request parameters and reports every missing one in a single BAD_REQUEST.
 */
public class ValidationUtils {

    /**
     * Only identificacion and callback are required; codigoInterno, origen and canal are not
     * checked. Missing means null or ""; a whitespace-only value passes.
     */
    public static void validarParamsBiometria(String codigoInterno, String identificacion, String callback,String origen, String canal) {

        // Starts empty and stays empty only when every checked argument is present, which is the
        // only case that returns without throwing.
        StringBuilder missingParams = new StringBuilder();

        // The null test comes first, so isEmpty is never called on a null reference.
        if (identificacion == null || identificacion.isEmpty()) {
            // The separator is appended even after the last name and is removed once at the end,
            // instead of being tracked per name.
            missingParams.append("identificacion, ");
        }
        if (callback == null || callback.isEmpty()) {
            missingParams.append("callback, ");
        }

        // Every append adds a name plus ", ", so a non-empty builder always holds at least two
        // characters and the trim below cannot go negative.
        if (missingParams.length() > 0) {
            // Drops the trailing ", ": "identificacion, callback, " becomes "identificacion,
            // callback".
            missingParams.setLength(missingParams.length() - 2);
            // With only callback missing, the message reads "Faltan los siguientes parámetros:
            // callback".
            String errorMessage = "Faltan los siguientes parámetros: " + missingParams.toString();
            // Throwing rather than returning a result means callers reach their next step only
            // when all required values are present.
            throw new CustomException(errorMessage, HttpStatus.BAD_REQUEST);
        }
    }



    /**
     * Twelve fields are required; origen and canal are not checked. Surnames are reported in
     * snake_case, as in "apellido_paterno".
     */
    public static void validarParamsFirma(String codigoBiometrico, String codigoCliente, String identificacion,
                                          String nombres, String apellidoPaterno, String apellidoMaterno,
                                          String email, String celular, String domicilio,
                                          String ciudad, String documentos, String callback,String origen, String canal) {
        // Fields are checked in parameter-list order, and that order is the order of names in the
        // message.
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
        // documentos is only tested for presence here; its content is not parsed.
        if (documentos == null || documentos.isEmpty()) {
            missingParams.append("documentos, ");
        }
        if (callback == null || callback.isEmpty()) {
            missingParams.append("callback, ");
        }


        if (missingParams.length() > 0) {
            // Same trailing-separator trim as in validarParamsBiometria.
            missingParams.setLength(missingParams.length() - 2);
            // With email and ciudad missing, the message reads "Faltan los siguientes parámetros:
            // email, ciudad".
            String errorMessage = "Faltan los siguientes parámetros: " + missingParams.toString();
            throw new CustomException(errorMessage, HttpStatus.BAD_REQUEST);
        }
    }

    /**
     * Applies the same rule as validarParamsBiometria to every argument except origen, which is
     * not checked. Names appear in the message in the order checked, with the surnames spelled
     * apellido_paterno and apellido_materno.
     */
    public static void validarParamsFirmaFlujoUnico (String codigoCliente, String identificacion, String nombres,
                                                String apellidoPaterno, String apellidoMaterno, String email,
                                                String celular, String domicilio,
                                                String ciudad, String documentos,
                                                String callback,String motivo, String origen){
        StringBuilder missingParams = new StringBuilder();
        // Unlike validarParamsFirma, this flow has no codigoBiometrico parameter, so the checks
        // start at codigoCliente.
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

        // motivo is checked last, so when it is missing it is always the final name in the
        // message.
        if (motivo == null || motivo.isEmpty()) {
            missingParams.append("motivo, ");
        }

        if (missingParams.length() > 0) {
            // Eliminar la última coma y espacio
            missingParams.setLength(missingParams.length() - 2);
            // Every method uses this same prefix, so callers see one message format for all flows.
            String errorMessage = "Faltan los siguientes parámetros: " + missingParams.toString();
            throw new CustomException(errorMessage, HttpStatus.BAD_REQUEST);
        }
    }

    /**
     * username and password are required for a token.
     */
    public static void validarParamsToken(String username, String password) {
        StringBuilder missingParams = new StringBuilder();

        if (username == null || username.isEmpty()) {
            missingParams.append("username, ");
        }
        if (password == null || password.isEmpty()) {
            missingParams.append("password, ");
        }

        // If both are missing, the message ends in "username, password"; only the names are
        // reported, never the values.
        if (missingParams.length() > 0) {
            missingParams.setLength(missingParams.length() - 2);
            String errorMessage = "Faltan los siguientes parámetros: " + missingParams.toString();
            throw new CustomException(errorMessage, HttpStatus.BAD_REQUEST);
        }
    }
}

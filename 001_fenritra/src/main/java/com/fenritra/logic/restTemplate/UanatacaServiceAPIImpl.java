/*
 * Client for a remote HTTP service that issues tokens and accepts biometric and signature
 * requests, plus two senders that forward callback objects as JSON to URLs supplied by the caller.
 * getTokenUanataca authenticates with Basic credentials and a pin. getBiometriaUanataca and
 * getFirmaUanataca instead take a Bearer token string that the caller must already hold. Endpoint
 * URLs are read from the injected Environment on every call, and all methods share one
 * RestTemplate. The three request methods turn a 4xx reply into a parsed or fallback response
 * object, the two callback senders return the raw 4xx body, and any other failure yields null.
 */
package com.fenritra.logic.restTemplate;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenritra.logic.data.ResponseBiometriaUanataca;
import com.fenritra.logic.data.ResponseFirmaUanataca;
import com.fenritra.logic.data.ResponseTokenUanataca;
import com.fenritra.logic.entity.biometria.TCallbackBiometria;
import com.fenritra.logic.entity.firma.TCallbackFirma;
import com.fenritra.logic.restTemplate.service.UanatacaServiceAPI;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class UanatacaServiceAPIImpl implements UanatacaServiceAPI {

    private static final Logger log = LoggerFactory.getLogger(UanatacaServiceAPIImpl.class);

    /**
     * Shared by every call. With its default error handler it throws HttpClientErrorException for
     * 4xx replies and HttpServerErrorException for 5xx, and the catch blocks below split on that
     * difference.
     */
    private final RestTemplate restTemplate;
    /**
     * Used only to parse 4xx error bodies into the same response types that a successful call
     * returns.
     */
    private final ObjectMapper objectMapper;
    /**
     * Source of the uanataca.url.token, uanataca.url.biometria and uanataca.url.firma properties,
     * looked up again on each call.
     */
    private final Environment env;

    /**
     * POSTs Basic credentials to the configured token URL, with the pin both as a query parameter
     * and in the body map, and returns the deserialized body. A 4xx reply is parsed so the caller
     * sees the service's own error object. If that parse fails, a 500 fallback is returned. Any
     * other exception, such as a 5xx, a connection failure or a missing URL property, is logged
     * and gives null.
     */
    @Override
    public ResponseTokenUanataca getTokenUanataca(String username, String password, String pin) {

        ResponseTokenUanataca responseToken = null;

        try {
            String urlToken = env.getProperty("uanataca.url.token");

            log.info("Calling token");

            // Codificar credenciales en Base64
            String auth = username + ":" + password;
            // getBytes() uses the platform default charset, so non-ASCII credentials depend on the
            // JVM setting. Example: username "ana" and password "x" give "ana:x", which encodes to
            // "YW5hOng=".
            String encodedAuth = Base64.getEncoder().encodeToString(auth.getBytes());

            // Configurar los encabezados: Utilizamos Basic Auth
            HttpHeaders headers = new HttpHeaders();
            headers.set(HttpHeaders.AUTHORIZATION, "Basic " + encodedAuth); // encodedAuth: base64(user:password)

            // Crear el cuerpo de la solicitud
            Map<String, String> params = new HashMap<>();
            params.put("pin", pin); // Agregar el código al cuerpo de la solicitud

            // Agregar pin como parámetro en la URL
            UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(urlToken).queryParam("pin", pin);

            // Crear la entidad con los encabezados y los parámetros
            HttpEntity<Map<String, String>> entity = new HttpEntity<>(params, headers);

            // Hacer la solicitud POST a la API remota
            ResponseEntity<ResponseTokenUanataca> response = restTemplate.exchange(
                builder.toUriString(),
                HttpMethod.POST,
                entity,
                ResponseTokenUanataca.class 
            );
         
            // Procesar la respuesta
            responseToken = response.getBody();
            
        } catch (HttpClientErrorException e) {
            log.error("Error ",e);
            log.info("Error response uanataca: "+e.getResponseBodyAsString());

            try {
                // Assumes the error body has the same JSON shape as a success reply. An empty or
                // non-JSON body makes readValue throw, which leads to the fallback below.
                ResponseTokenUanataca result = objectMapper.readValue(e.getResponseBodyAsString(), ResponseTokenUanataca.class);
                log.info("response uanataca error: "+ result);
                return result;
            } catch (Exception ex) {
                Map<String, String> messages = new HashMap<>();
                messages.put("error", "Error al obtener el token");
                // Built with 500, "500" and a single "error" message, so the caller gets an object
                // instead of null when the 4xx body cannot be read.
                return new ResponseTokenUanataca(500, "500", messages, null);
            }
        
        } catch (Exception e) {
            // Reached for 5xx replies (HttpServerErrorException is not a
            // HttpClientErrorException), for I/O failures and for bad URLs. responseToken is
            // assigned only as the last step of the try, so it is still null here.
            log.error("Error EX: ",e);
        }

        return responseToken;
    }

    /**
     * Sends identificacion, callback, codigo_interno and motivo as a multipart form with the given
     * Bearer token and returns the deserialized reply. Errors follow the token call: a 4xx body is
     * parsed or replaced by a 500 fallback, and anything else gives null.
     */
    @Override
    public ResponseBiometriaUanataca getBiometriaUanataca(String identificacion, String callback, String codigoInterno,
            String motivo, String token) {
        
        ResponseBiometriaUanataca result = null;

        // Read before the try. getProperty returns null rather than throwing when the property is
        // absent.
        String urlBiometria = env.getProperty("uanataca.url.biometria");

        try {
            log.info("Calling biometria");
            // Configurar los encabezados: Utilizamos Bearer token
            HttpHeaders headers = new HttpHeaders();
            // Because the values are Strings, RestTemplate's form converter writes each map entry
            // as its own multipart part.
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            headers.setBearerAuth(token);

            // LinkedMultiValueMap keeps insertion order, so the parts go out in the order they are
            // added.
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("identificacion", identificacion);
            params.add("callback", callback);
            params.add("codigo_interno", codigoInterno);
            params.add("motivo", motivo);

            // Crear la entidad con los encabezados y los parámetros
            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);

            // Hacer la solicitud POST a la API remota
            ResponseEntity<ResponseBiometriaUanataca> response = restTemplate.exchange(
                urlBiometria,
                HttpMethod.POST,
                requestEntity,
                ResponseBiometriaUanataca.class
            );

            // Procesar la respuesta
            result = response.getBody();

        } catch (HttpClientErrorException e) {
            log.error("Error ",e);
            log.info("Error response uanataca: "+e.getResponseBodyAsString());

            try {
                ResponseBiometriaUanataca res = objectMapper.readValue(e.getResponseBodyAsString(), ResponseBiometriaUanataca.class);
                log.info("response uanataca error: "+ res);
                return res;
            } catch (Exception ex) {
                Map<String, String> messages = new HashMap<>();
                messages.put("error", "Error al cosumir la biometria");
                return new ResponseBiometriaUanataca(500, "500", messages, null);
            }

        } catch (Exception e) {
            log.error("Error EX: ",e);
        }

        // Null when an exception other than HttpClientErrorException was caught, or when the reply
        // had no body.
        return result;
    }

    /**
     * Posts the biometric code, the client's personal data, the documentos string and a callback
     * value as a multipart form with a Bearer token to the firma URL. On success it also logs the
     * whole ResponseEntity. Errors take the same three paths as the other request methods.
     */
    @Override
    public ResponseFirmaUanataca getFirmaUanataca(String codigoBiometrico, String codigoCliente, String identificacion, String nombres,
            String apellidoPaterno, String apellidoMaterno, String email, String celular, String domicilio, String ciudad,
            String documentos, String callback, String token) {
        
        ResponseFirmaUanataca result = null;

        String urlFirma = env.getProperty("uanataca.url.firma");
        
        try {
            log.info("Calling biometria");
            // Configurar los encabezados: Utilizamos Bearer token
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            headers.setBearerAuth(token);

            // Field names mix camelCase (codigoBiometrico, codigoCliente) with snake_case
            // (apellido_paterno, apellido_materno). They are sent exactly as written, so renaming
            // one changes what the service receives.
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("codigoBiometrico", codigoBiometrico);
            params.add("codigoCliente", codigoCliente);
            params.add("identificacion", identificacion);
            params.add("nombres", nombres);
            params.add("apellido_paterno", apellidoPaterno);
            params.add("apellido_materno", apellidoMaterno);
            params.add("email", email);
            params.add("celular", celular);
            params.add("domicilio", domicilio);
            params.add("ciudad", ciudad);
            params.add("documentos", documentos);
            params.add("callback", callback);

            // Crear la entidad con los encabezados y los parámetros
            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);

            // Hacer la solicitud POST a la API remota
            ResponseEntity<ResponseFirmaUanataca> response = restTemplate.exchange(
                urlFirma,
                HttpMethod.POST,
                requestEntity,
                ResponseFirmaUanataca.class
            );

            // ResponseEntity's toString includes the status, the headers and the body.
            log.info("response uanataca: "+ response);
            

            // Procesar la respuesta
            result = response.getBody();

        } catch (HttpClientErrorException e) {
            log.error("Error en firmas",e);
            log.info("Error response uanataca: "+e.getResponseBodyAsString());

            try {
                ResponseFirmaUanataca res = objectMapper.readValue(e.getResponseBodyAsString(), ResponseFirmaUanataca.class);
                log.info("response uanataca error: "+ res);
                return res;
            } catch (Exception ex) {
                Map<String, String> messages = new HashMap<>();
                messages.put("error", "Error al cosumir la biometria");
                return new ResponseFirmaUanataca(500, "500", messages, null);
            }


        } catch (Exception e) {
            // Covers 5xx replies and every other non-4xx failure, and leaves result null.
            log.error("Error no identificado al solicitar la firma: ",e);
        }

        return result;
    }

    /**
     * Sends a TCallbackBiometria as a JSON body to the given URL and returns the reply body as a
     * raw string. On a 4xx it returns the error body string instead, so the return value alone
     * does not tell success from a client error. Any other failure returns null.
     */
    @Override
    public String postReturningCallbackBiometria(TCallbackBiometria callback,String urlCallback) {
        try {
            log.info("Calling biometria");
            // Configurar los encabezados: cuerpo JSON
            HttpHeaders headers = new HttpHeaders();
            // Tells RestTemplate to pick its JSON message converter, which serializes the callback
            // object into the body.
            headers.setContentType(MediaType.APPLICATION_JSON);

            // Crear la entidad con los encabezados y los parámetros
            HttpEntity<TCallbackBiometria> requestEntity = new HttpEntity<>(callback, headers);

            // Hacer la solicitud POST a la API remota
            ResponseEntity<String> response = restTemplate.exchange(
                urlCallback,
                HttpMethod.POST,
                requestEntity,
                String.class
            );

            // Procesar la respuesta devuelta
            return response.getBody();

        } catch (HttpClientErrorException e) {
            log.error("Error ",e);
            log.info("Error response uanataca: "+e.getResponseBodyAsString());
            // Returned as is, without parsing, unlike the three request methods.
            return e.getResponseBodyAsString();

        } catch (Exception e) {
            log.error("Error EX: ",e);
        }

        // Reached only through the generic catch, for example after a 5xx reply, a connection
        // error or an invalid urlCallback.
        return null;
    }

    /**
     * Same flow as postReturningCallbackBiometria but with a TCallbackFirma body. It returns the
     * raw reply body on success, the raw error body on a 4xx, and null otherwise.
     */
    @Override
    public String postReturningCallbackFirma(TCallbackFirma callback, String urlCallback) {
        try {
            log.info("Calling biometria");
            // Configurar los encabezados: cuerpo JSON
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            // Crear la entidad con los encabezados y los parámetros
            HttpEntity<TCallbackFirma> requestEntity = new HttpEntity<>(callback, headers);

            // Hacer la solicitud POST a la API remota
            ResponseEntity<String> response = restTemplate.exchange(
                urlCallback,
                HttpMethod.POST,
                requestEntity,
                String.class
            );

            // Procesar la respuesta devuelta
            return response.getBody();

        } catch (HttpClientErrorException e) {
            log.error("Error ",e);
            log.info("Error response uanataca: "+e.getResponseBodyAsString());
            return e.getResponseBodyAsString();

        } catch (Exception e) {
            log.error("Error EX: ",e);
        }

        return null;
    }

    /**
     * This is the only constructor, so Spring injects the RestTemplate, ObjectMapper and
     * Environment beans through it.
     */
    public UanatacaServiceAPIImpl(final RestTemplate restTemplate, final ObjectMapper objectMapper,
            final Environment env) {
        this.restTemplate = restTemplate;
        this.objectMapper = objectMapper;
        this.env = env;
    }
    

}

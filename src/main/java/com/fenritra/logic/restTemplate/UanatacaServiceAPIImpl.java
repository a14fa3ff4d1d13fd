/*
 * Sends requests to remote endpoints whose URLs come from the uanataca.url.* properties and maps
 * the replies to response objects. getTokenUanataca authenticates with Basic credentials. The
 * biometric and firma methods post multipart form fields with a bearer token supplied by the
 * caller. The two postReturningCallback methods send a callback entity as JSON to a caller-given
 * URL and return the raw reply text. A 4xx reply is turned into a result built from its error
 * body, while any other exception, including 5xx replies and connection errors, is logged and
 * yields null.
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

    private final RestTemplate restTemplate;

    /**
     * Used only inside the 4xx handlers, to parse an error body into the same type the successful
     * call would return.
     */
    private final ObjectMapper objectMapper;
    private final Environment env;

    public UanatacaServiceAPIImpl(RestTemplate restTemplate, ObjectMapper objectMapper, Environment env) {
        this.restTemplate = restTemplate;
        this.objectMapper = objectMapper;
        this.env = env;
    }

    @Override
    public ResponseTokenUanataca getTokenUanataca(String username, String password, String pin) {
        String urlToken;
        try {

            // Looked up on every call rather than once at construction.
            urlToken = env.getProperty("uanataca.url.token");

            log.info("Calling token");

            String auth = username + ":" + password;
            // Credentials are joined as username:password and Base64-encoded, using the platform
            // default charset; for example user "u" and password "p" give "u:p", which is sent as
            // "Basic dTpw".
            String encodedAuth = Base64.getEncoder().encodeToString(auth.getBytes());

            HttpHeaders headers = new HttpHeaders();
            headers.set("Authorization", "Basic " + encodedAuth);

            Map<String, String> params = new HashMap<>();
            // The pin travels twice: once in this body map and once as the pin query parameter
            // that the builder below adds.
            params.put("pin", pin);

            // fromHttpUrl rejects a null or non-HTTP URL with IllegalArgumentException, which the
            // generic catch turns into null; toUriString encodes the query, so reserved characters
            // in the pin are percent-encoded.
            UriComponentsBuilder builder = UriComponentsBuilder
                    .fromHttpUrl(urlToken)
                    .queryParam("pin", pin);

            HttpEntity<Map<String, String>> entity = new HttpEntity<>(params, headers);

            ResponseEntity<ResponseTokenUanataca> response = this.restTemplate.exchange(
                    builder.toUriString(),
                    HttpMethod.POST,
                    entity,
                    ResponseTokenUanataca.class
            );

            // May be null when a 2xx reply has no content.
            return response.getBody();

        } catch (HttpClientErrorException e) {
            // Only 4xx replies reach this handler; 5xx replies raise HttpServerErrorException and
            // fall to the generic catch.
            log.error("Error ", e);
            log.info("Error response uanataca: " + e.getResponseBodyAsString());
            try {
                // If the error body is empty or is not valid JSON for this type, readValue throws
                // and the fallback below runs.
                ResponseTokenUanataca result = objectMapper.readValue(e.getResponseBodyAsString(), ResponseTokenUanataca.class);
                log.info("response uanataca error: " + result);
                return result;
            } catch (Exception ex) {
                // Fallback built with 500 and "500" as its first two arguments and the message
                // under the error key, so every 4xx reply gives callers a non-null result.
                Map<String, String> messages = new HashMap<>();
                messages.put("error", "Error al obtener el token");
                return new ResponseTokenUanataca(500, "500", messages, null);
            }
        } catch (Exception e) {
            log.error("Error EX: ", e);
            // Unlike the 4xx path, null here means the caller gets no reply data at all.
            return null;
        }
    }

    @Override
    public ResponseBiometriaUanataca getBiometriaUanataca(String identificacion, String callback, String codigoInterno, String motivo, String token) {

        // Read before the try, once per call.
        String urlBiometria = env.getProperty("uanataca.url.biometria");

        try {

            log.info("Calling biometria");

            HttpHeaders headers = new HttpHeaders();
            // With a multipart content type, the form converter sends each map entry as its own
            // text part instead of url-encoding the map.
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            headers.setBearerAuth(token);

            // Preparar el cuerpo
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            // The keys are the wire names, so codigo_interno stays snake_case even though the Java
            // parameter is camelCase.
            params.add("identificacion", identificacion);
            params.add("callback", callback);
            params.add("codigo_interno", codigoInterno);
            params.add("motivo", motivo);

            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);

            ResponseEntity<ResponseBiometriaUanataca> response = this.restTemplate.exchange(
                    urlBiometria,
                    HttpMethod.POST,
                    requestEntity,
                    ResponseBiometriaUanataca.class
            );

            // Same handling as the token call: the body may be null on a 2xx reply, 4xx replies
            // are parsed below, and anything else gives null.
            return response.getBody();
        } catch (HttpClientErrorException e) {
            log.error("Error ", e);
            log.info("Error response uanataca: " + e.getResponseBodyAsString());
            try {
                ResponseBiometriaUanataca result = objectMapper.readValue(e.getResponseBodyAsString(), ResponseBiometriaUanataca.class);
                log.info("response uanataca error: " + result);
                return result;
            } catch (Exception ex) {
                Map<String, String> messages = new HashMap<>();
                messages.put("error", "Error al cosumir la biometria");
                // getBiometriaFirmaUanataca uses the same fallback text, so this message alone
                // does not show which call failed.
                return new ResponseBiometriaUanataca(500, "500", messages, null);
            }
        } catch (Exception e) {
            log.error("Error EX: ", e);
            return null;
        }
    }

    @Override
    public ResponseFirmaUanataca getFirmaUanataca(String codigoBiometrico, String codigoCliente, String identificacion, String nombres, String apellidoPaterno, String apellidoMaterno, String email, String celular, String domicilio, String ciudad, String documentos, String callback, String token) {

        String urlFirma = env.getProperty("uanataca.url.firma");

        try {

            // The log text matches getBiometriaUanataca; only the error log below, "Error en
            // firmas", tells this method apart.
            log.info("Calling biometria");

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            headers.setBearerAuth(token);

            // Preparar el cuerpo
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            // Keys mix camelCase (codigoBiometrico, codigoCliente) and snake_case
            // (apellido_paterno, apellido_materno) and are sent exactly as written; documentos
            // goes as a single text part.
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

            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);

            ResponseEntity<ResponseFirmaUanataca> response = this.restTemplate.exchange(
                    urlFirma,
                    HttpMethod.POST,
                    requestEntity,
                    ResponseFirmaUanataca.class
            );

            return response.getBody();
        } catch (HttpClientErrorException e) {
            log.error("Error en firmas", e);
            log.info("Error response uanataca: " + e.getResponseBodyAsString());
            try {
                ResponseFirmaUanataca result = objectMapper.readValue(e.getResponseBodyAsString(), ResponseFirmaUanataca.class);
                log.info("response uanataca error: " + result);
                return result;
            } catch (Exception ex) {
                Map<String, String> messages = new HashMap<>();
                messages.put("error", "Error al cosumir la firma");
                // The fallback is a ResponseFirmaUanataca, which matches this method's return
                // type.
                return new ResponseFirmaUanataca(500, "500", messages, null);
            }
        } catch (Exception e) {
            log.error("Error EX: ", e);
            return null;
        }
    }

    @Override
    public ResponseBiometriaUanataca getBiometriaFirmaUanataca(String codigoCliente, String identificacion,
                                                               String nombres, String apellidoPaterno,
                                                               String apellidoMaterno, String email,
                                                               String celular, String domicilio,
                                                               String ciudad, String documentos,
                                                               String motivo, String callback,
                                                               String token) {


        // The property key has a hyphen: uanataca.url.biometria-firma.
        String urlBiometriaFirma = env.getProperty("uanataca.url.biometria-firma");

        try {

            log.info("Calling biometria-firma");

            log.info("callback: " + callback);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            headers.setBearerAuth(token);

            // Preparar el cuerpo
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            // Same fields as getFirmaUanataca, except that codigoBiometrico is absent and motivo
            // comes first; the reply is read as ResponseBiometriaUanataca.
            params.add("motivo", motivo);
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

            // The callback URL goes both to the logger above and to standard output.
            System.out.println("callback: " + callback);

            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);

            ResponseEntity<ResponseBiometriaUanataca> response = this.restTemplate.exchange(
                    urlBiometriaFirma,
                    HttpMethod.POST,
                    requestEntity,
                    ResponseBiometriaUanataca.class
            );

            return response.getBody();
        } catch (HttpClientErrorException e) {
            log.error("Error ", e);
            log.info("Error response uanataca: " + e.getResponseBodyAsString());
            try {
                ResponseBiometriaUanataca result = objectMapper.readValue(e.getResponseBodyAsString(), ResponseBiometriaUanataca.class);
                log.info("response uanataca error: " + result);
                return result;
            } catch (Exception ex) {
                Map<String, String> messages = new HashMap<>();
                messages.put("error", "Error al cosumir la biometria");
                return new ResponseBiometriaUanataca(500, "500", messages, null);
            }
        } catch (Exception e) {
            log.error("Error EX: ", e);
            return null;
        }
    }

    @Override
    public String postReturningCallbackBiometria(TCallbackBiometria callback, String urlCallback) {
        try {
            // RestTemplate's message converters serialise the entity to JSON, and the reply is
            // kept as raw text.
            log.info("Calling biometric {}", urlCallback);
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            // Preparar cuerpo de la solicitud
            HttpEntity<TCallbackBiometria> requestEntity = new HttpEntity<>(callback, headers);

            // Realizar solicitud POST
            ResponseEntity<String> response = this.restTemplate.exchange(
                    urlCallback,
                    HttpMethod.POST,
                    requestEntity,
                    String.class
            );

            return response.getBody();

        } catch (HttpClientErrorException e) {
            log.error("Error ", e);
            log.info("Error response uanataca: " + e.getResponseBodyAsString());
            // A 4xx error body is returned just like a normal reply, so the return value alone
            // does not show whether the remote side accepted the callback.
            return e.getResponseBodyAsString();
        } catch (Exception e) {
            log.error("Error EX: ", e);
            // Null covers 5xx replies, connection failures and an invalid urlCallback.
            return null;
        }
    }

    @Override
    public String postReturningCallbackFirma(TCallbackFirma callback, String urlCallback) {
        try {
            // Unlike postReturningCallbackBiometria, this log line leaves out the target URL.
            log.info("Calling biometria");
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            // Preparar cuerpo de la solicitud
            HttpEntity<TCallbackFirma> requestEntity = new HttpEntity<>(callback, headers);

            // Realizar solicitud POST
            ResponseEntity<String> response = this.restTemplate.exchange(
                    urlCallback,
                    HttpMethod.POST,
                    requestEntity,
                    String.class
            );

            return response.getBody();

        } catch (HttpClientErrorException e) {
            log.error("Error ", e);
            log.info("Error response uanataca: " + e.getResponseBodyAsString());
            // The same 4xx rule as postReturningCallbackBiometria applies: the error text is
            // returned in place of a reply.
            return e.getResponseBodyAsString();
        } catch (Exception e) {
            log.error("Error EX: ", e);
            return null;
        }
    }
}

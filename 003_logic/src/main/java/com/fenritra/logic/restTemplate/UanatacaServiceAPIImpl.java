/*
 * Makes six outbound HTTP calls through one shared RestTemplate, with endpoint URLs for the first
 * four taken from uanataca.url.* properties. getTokenUanataca authenticates with HTTP Basic
 * credentials and a pin, while the three multipart form calls authenticate with a bearer token
 * string supplied by the caller. The two callback methods instead POST a JSON entity to a URL the
 * caller passes in and hand back the raw response text. Each method follows the same failure
 * pattern: a 4xx HttpClientErrorException is turned into a result built from the error body, and
 * any other exception is logged and produces null.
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

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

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

@Slf4j
@Service
@RequiredArgsConstructor
public class UanatacaServiceAPIImpl implements UanatacaServiceAPI {

    private final RestTemplate restTemplate;
    /**
     * Used only to parse 4xx error bodies back into the same response type that a successful call
     * returns.
     */
    private final ObjectMapper objectMapper;
    private final Environment env;


    @Override
    public ResponseTokenUanataca getTokenUanataca(String username, String password, String pin) {
        try {
            String urlToken = env.getProperty("uanataca.url.token");
            log.info("Calling token");
            String auth = username + ":" + password;
            // getBytes() uses the JVM's default charset; for example "user:secret" encodes to
            // dXNlcjpzZWNyZXQ=, giving the header "Basic dXNlcjpzZWNyZXQ=".
            String encodedAuth = Base64.getEncoder().encodeToString(auth.getBytes());

            HttpHeaders headers = new HttpHeaders();
            headers.set(HttpHeaders.AUTHORIZATION, "Basic " + encodedAuth);

            Map<String, String> params = new HashMap<>();
            // The pin travels twice: in this map, sent as the request body, and as a query
            // parameter on the URL below.
            params.put("pin", pin);


            // fromHttpUrl rejects a null or non-http(s) URL with IllegalArgumentException, which
            // falls to the generic catch and yields null.
            UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(urlToken)
                .queryParam("pin", pin);


            HttpEntity<Map<String, String>> entity = new HttpEntity<>(params, headers);
            ResponseEntity<ResponseTokenUanataca> response = restTemplate.exchange(
                builder.toUriString(), HttpMethod.POST, entity, ResponseTokenUanataca.class
            );

            return response.getBody();
        } catch (HttpClientErrorException e) {
            log.error("Error ",e);
            log.info("Error response uanataca: "+ e.getResponseBodyAsString());
            try {
                // Succeeds when the error body is JSON matching ResponseTokenUanataca; an empty or
                // differently shaped body throws and drops into the fallback.
                ResponseTokenUanataca result = objectMapper.readValue(e.getResponseBodyAsString(), ResponseTokenUanataca.class);
                log.info("response uanataca error: " + result);
                return result;
            } catch (Exception ex) {
                Map<String, String> messages = new HashMap<>();
                messages.put("error","Error al obtener el token");
                // Synthesized reply carrying 500 in its first two constructor arguments and the
                // message map, so a 4xx never reaches the caller as null.
                return new ResponseTokenUanataca(500,"500",messages,null);
            }
        } catch (Exception e) {
            log.error("Error EX: ",e);
        }
        return null;
    }

    @Override
    public ResponseBiometriaUanataca getBiometriaUanataca(String identificacion, String callback, String codigoInterno,
                                                          String motivo,String token) {
        // Read outside the try, because Environment.getProperty returns null rather than throwing
        // for an unresolved key.
        String urlBiometria = env.getProperty("uanataca.url.biometria");

        try {
            log.info("Calling biometria");

            HttpHeaders headers = new HttpHeaders();
            // With a MultiValueMap of strings and this content type, RestTemplate sends each entry
            // as a separate multipart form field.
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            // Adds the header "Authorization: Bearer <token>"; the token is passed through exactly
            // as the caller supplies it.
            headers.setBearerAuth(token);

            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            // Field names are sent verbatim and mix styles (codigo_interno next to plain names),
            // so renaming any key changes what the remote endpoint receives.
            params.add("identificacion", identificacion);
            params.add("callback",callback);
            params.add("codigo_interno",codigoInterno);
            params.add("motivo",motivo);


            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);
            ResponseEntity<ResponseBiometriaUanataca> response = restTemplate.exchange(
                urlBiometria, HttpMethod.POST, requestEntity, ResponseBiometriaUanataca.class
            );

            return response.getBody();
        } catch (HttpClientErrorException e) {
            log.error("Error ",e);
            log.info("Error response uanataca: "+ e.getResponseBodyAsString());
            try {
                ResponseBiometriaUanataca result = objectMapper.readValue(e.getResponseBodyAsString(), ResponseBiometriaUanataca.class);
                log.info("response uanataca error: " + result);
                return result;
            } catch (Exception ex) {
                Map<String, String> messages = new HashMap<>();
                messages.put("error","Error al cosumir la biometria");
                return new ResponseBiometriaUanataca(500,"500",messages,null);
            }
        } catch (Exception e) {
            log.error("Error EX: ",e);
        }
        return null;
    }

    @Override
    public ResponseFirmaUanataca getFirmaUanataca(String codigoBiometrico, String codigoCliente, String identificacion,
                                                  String nombres, String apellidoPaterno, String apellidoMaterno,
                                                  String email, String celular, String domicilio, String ciudad,
                                                  String documentos, String callback, String token) {
        String urlFirma = env.getProperty("uanataca.url.firma");

        try {
            log.info("Calling biometria");

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            headers.setBearerAuth(token);

            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            // Keys mix camelCase (codigoBiometrico, codigoCliente) with snake_case
            // (apellido_paterno, apellido_materno), and each spelling is part of the wire format.
            params.add("codigoBiometrico",codigoBiometrico);
            params.add("codigoCliente",codigoCliente);
            params.add("identificacion",identificacion);
            params.add("nombres",nombres);
            params.add("apellido_paterno",apellidoPaterno);
            params.add("apellido_materno",apellidoMaterno);
            params.add("email",email);
            params.add("celular",celular);
            params.add("domicilio",domicilio);
            params.add("ciudad",ciudad);
            // documentos is sent as a single string field, not as a file part.
            params.add("documentos",documentos);
            params.add("callback",callback);


            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);
            ResponseEntity<ResponseFirmaUanataca> response = restTemplate.exchange(
                urlFirma, HttpMethod.POST, requestEntity, ResponseFirmaUanataca.class
            );

            return response.getBody();
        } catch (HttpClientErrorException e) {
            log.error("Error en firmas", e);
            log.info("Error response uanataca: "+ e.getResponseBodyAsString());
            try {
                ResponseFirmaUanataca result = objectMapper.readValue(e.getResponseBodyAsString(), ResponseFirmaUanataca.class);
                log.info("response uanataca error: " + result);
                return result;
            } catch (Exception ex) {
                // Fallback used when the 4xx body cannot be parsed as ResponseFirmaUanataca.
                Map<String, String> messages = new HashMap<>();
                messages.put("error","Error al cosumir la firma");
                return new ResponseFirmaUanataca(500,"500",messages,null);
            }
        } catch (Exception e) {
            log.error("Error EX: ",e);
        }
        return null;
    }

    @Override
    public ResponseBiometriaUanataca getBiometriaFirmaUanataca(String codigoCliente, String identificacion, String nombres,
                                                               String apellidoPaterno, String apellidoMaterno, String email,
                                                               String celular, String domicilio, String ciudad, String documentos,
                                                               String motivo, String callback, String token) {
        String urlBiometriaFirma = env.getProperty("uanataca.url.biometria-firma");

        try {
            log.info("Calling biometria-firma");
            log.info("callback: "+ callback);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            headers.setBearerAuth(token);

            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            // motivo is added first; a LinkedMultiValueMap keeps insertion order, so the parts are
            // written in this sequence.
            params.add("motivo", motivo);
            params.add("codigoCliente",codigoCliente);
            params.add("identificacion",identificacion);
            params.add("nombres",nombres);
            params.add("apellido_paterno",apellidoPaterno);
            params.add("apellido_materno",apellidoMaterno);
            params.add("email",email);
            params.add("celular",celular);
            params.add("domicilio",domicilio);
            params.add("ciudad",ciudad);
            params.add("documentos",documentos);
            params.add("callback",callback);
            System.out.println("callback: "+callback);


            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);
            ResponseEntity<ResponseBiometriaUanataca> response = restTemplate.exchange(
                urlBiometriaFirma, HttpMethod.POST, requestEntity, ResponseBiometriaUanataca.class
            );

            return response.getBody();
        } catch (HttpClientErrorException e) {
            log.error("Error ",e);
            log.info("Error response uanataca: "+ e.getResponseBodyAsString());
            try {
                // The error body is parsed as ResponseBiometriaUanataca, matching the success type
                // of this method rather than the firma type.
                ResponseBiometriaUanataca result = objectMapper.readValue(e.getResponseBodyAsString(), ResponseBiometriaUanataca.class);
                log.info("response uanataca error: " + result);
                return result;
            } catch (Exception ex) {
                Map<String, String> messages = new HashMap<>();
                messages.put("error","Error al cosumir la biometria");
                return new ResponseBiometriaUanataca(500,"500",messages,null);
            }
        } catch (Exception e) {
            log.error("Error EX: ",e);
        }
        return null;
    }

    @Override
    public String postReturningCallbackBiometria(TCallbackBiometria callback, String urlCallback) {
        try {
            log.info("Calling biometric {}", urlCallback);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<TCallbackBiometria> requestEntity = new HttpEntity<>(callback, headers);
            ResponseEntity<String> response = restTemplate.exchange(
                urlCallback, HttpMethod.POST, requestEntity, String.class
            );

            return response.getBody();
        } catch(HttpClientErrorException e) {
            log.error("Error ",e);
            log.info("Error response uanataca: "+ e.getResponseBodyAsString());
            // On 4xx the error body itself is returned, so a String result alone does not tell
            // success from a client error; only null marks other failures.
            return e.getResponseBodyAsString();
        } catch (Exception e) {
            log.error("Error EX: ",e);
        }
        return null;
    }

    @Override
    public String postReturningCallbackFirma(TCallbackFirma callback, String urlCallback) {
        try {
            log.info("Calling biometria");

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<TCallbackFirma> requestEntity = new HttpEntity<>(callback, headers);
            ResponseEntity<String> response = restTemplate.exchange(
                urlCallback, HttpMethod.POST, requestEntity, String.class
            );

            return response.getBody();
        } catch(HttpClientErrorException e) {
            log.error("Error ",e);
            log.info("Error response uanataca: "+ e.getResponseBodyAsString());
            // As with the biometric callback, a 4xx body is returned as if it were a normal
            // response.
            return e.getResponseBodyAsString();
        } catch (Exception e) {
            log.error("Error EX: ",e);
        }
        // Null here means a non-4xx failure such as a 5xx status, a bad URL or a connection error.
        return null;
    }

}

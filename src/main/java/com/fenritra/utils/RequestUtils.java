/*
 * Spring service that gathers request details and stores them as one audit record. saveInfoAudit
 * reads a startTime request attribute set earlier in the request and measures the elapsed
 * milliseconds. It takes client and server details from getParamsFromRequest, turns null entries
 * into empty strings and passes a single TRequestInfo to AuditoriaServiceImpl. Failures are
 * logged, never rethrown, so auditing cannot fail the request it records.
 */
package com.fenritra.utils;

import com.fenritra.logic.entity.TRequestInfo;
import com.fenritra.logic.service.impl.AuditoriaServiceImpl;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RequestUtils {

    private static final Logger log = LoggerFactory.getLogger(RequestUtils.class);
    /**
     * Injected through the constructor and used only by saveInfoAudit.
     */
    private final AuditoriaServiceImpl auditoriaServiceImpl;


    public Map<String, Object> getParamsFromRequest(HttpServletRequest request){


        Map<String, Object> params = new HashMap<>();
        try{
            // X-Forwarded-For takes priority and is stored unchanged, so it may hold several
            // comma-separated addresses. The socket address is used when the header is missing or
            // empty.
            String ipAddress = request.getHeader("X-Forwarded-For");
            if (ipAddress == null || ipAddress.isEmpty()) {
                ipAddress = request.getRemoteAddr();
            }

            params.put("method",request.getMethod());
            params.put("uri",request.getRequestURI());
            params.put("remoteAddress",ipAddress);
            params.put("localIp",request.getLocalAddr());
            params.put("localName",request.getLocalName());
            params.put("originNavigator",getNavegador(request));

            // GET USER AGENT //

            String userAgent = request.getHeader("User-Agent");
            // typeDevice is set only when a User-Agent header exists. Any agent containing mobi,
            // in any letter case, counts as Mobile.
            if (userAgent != null) {
                // IDENTIFICAR EL DISPOSITIVO //
                if (userAgent.toLowerCase().contains("mobi")) {
                    // ES MOBILE //
                    params.put("typeDevice","Mobile");
                } else {
                    // ES DESKTOP O LAPTOP //
                    params.put("typeDevice","Desktop or Laptop");
                }
            }
        }
            catch (Exception e){
                // After an exception the map keeps whatever keys were added before it.
                log.warn("error, {}", e.getMessage());
            }

        return params;
    }


    public void saveInfoAudit(HttpServletRequest request, HttpServletResponse response){
        try {
            // calculate time execution
            long startTime = (long) request.getAttribute("startTime");
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            Integer status = response.getStatus();

            Map<String, Object> params = getParamsFromRequest(request);


            TRequestInfo info = new TRequestInfo();

            // Keys that were never set, such as typeDevice, become empty strings through
            // validarNulos.
            info.setMethod(validarNulos(params.get("method")));
            info.setLocalIp(validarNulos(params.get("localIp")));
            info.setUri(validarNulos(params.get("uri")));
            info.setRemoteAddress(validarNulos(params.get("remoteAddress")));
            info.setLocalName(validarNulos(params.get("localName")));
            info.setOriginNavigator(validarNulos(params.get("originNavigator")));
            info.setTypeDevice(validarNulos(params.get("typeDevice")));
            info.setExecutionTime(executionTime);
            info.setStatus(status);
            info.setCreatedAt(LocalDateTime.now());


            // SAVE DATA
            auditoriaServiceImpl.saveInfoAudit(info);

        } catch (Exception e) {
            log.error("Error al guardar la información de auditoría", e);
        }

    }

    private String validarNulos(Object key){
        if (key == null) {
            return "";
        }
        return key.toString();
    }

    private static String getNavegador(HttpServletRequest request) {
        try {
            String userAgent = request.getHeader("User-Agent");

            if (userAgent == null) {
                return "No User-Agent header found.";
            }

            String browserDetails = "Unknown Browser";

            String user = userAgent.toLowerCase();

            // The first match wins, so order matters. A string with both chrome and safari is
            // reported as Google Chrome, and Safari also needs version to be present.
            if (user.contains("msie")) {
                browserDetails = "Internet Explorer";
            } else if (user.contains("trident")) {
                browserDetails = "Internet Explorer 11";
            } else if (user.contains("edge")) {
                browserDetails = "Microsoft Edge";
            } else if (user.contains("chrome")) {
                browserDetails = "Google Chrome";
            } else if (user.contains("safari") && user.contains("version")) {
                browserDetails = "Safari";
            } else if (user.contains("firefox")) {
                browserDetails = "Mozilla Firefox";
            } else if (user.contains("opera") || user.contains("opr")) {
                browserDetails = "Opera";
            }

            // The result holds the full header, a newline and then the browser label, for example
            // a Firefox agent ends with "Browser: Mozilla Firefox".
            return "User-Agent: " + userAgent + "\n" + "Browser: " + browserDetails;
        } catch (Exception e) {
            return "";
        }
    }


    public RequestUtils(final AuditoriaServiceImpl auditoriaServiceImpl) {
        this.auditoriaServiceImpl = auditoriaServiceImpl;
    }
}

/*
 * Stand-in for the biometric and signature provider behind back-firma's uanataca.url.* settings.
 * It is not the real provider: a small JDK-only program for running the service on this machine.
 * It never performs a biometric check or a signature and never posts a result back.
 *
 *   java stubs/UanatacaStub.java [user password pin]
 *
 * The credentials come from the arguments, else from UANATACA_STUB_USER, UANATACA_STUB_PASSWORD and
 * UANATACA_STUB_PIN (by default those of application.properties); the port from UANATACA_STUB_PORT (8181).
 *   POST /api/token?pin=...          HTTP Basic user:password and the pin; issues a random token.
 *   POST /api/biometria              multipart form with a Bearer token that it issued;
 *   POST /api/firma                  identificacion and callback are required, and documentos
 *   POST /api/biometria-firma        for the signature routes; answers a new codigo, url and short_url.
 * Every reply has the shape status, code, messages, data.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class UanatacaStub {

    static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    static final Pattern FIELD_NAME = Pattern.compile("name=\"([^\"]*)\"");
    static String user;
    static String password;
    static String pin;
    static String baseUrl;

    public static void main(String[] args) throws Exception {
        Map<String, String> env = System.getenv();
        user = args.length == 3 ? args[0] : env.getOrDefault("UANATACA_STUB_USER", "tws");
        password = args.length == 3 ? args[1] : env.getOrDefault("UANATACA_STUB_PASSWORD", "tws-clave");
        pin = args.length == 3 ? args[2] : env.getOrDefault("UANATACA_STUB_PIN", "123456");
        int port = Integer.parseInt(env.getOrDefault("UANATACA_STUB_PORT", "8181"));
        baseUrl = "http://localhost:" + port;

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/token", UanatacaStub::token);
        server.createContext("/api/biometria", exchange -> request(exchange, List.of("identificacion", "callback")));
        server.createContext("/api/firma", exchange -> request(exchange, List.of("identificacion", "callback", "documentos")));
        server.createContext("/api/biometria-firma", exchange -> request(exchange, List.of("identificacion", "callback", "documentos")));
        server.start();
        System.out.println("UanatacaStub en " + baseUrl + "/api para el usuario " + user);
    }

    static void token(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        String query = exchange.getRequestURI().getRawQuery();
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization")) || query == null
                || !List.of(query.split("&")).contains("pin=" + pin)) {
            send(exchange, 401, Map.of("error", "Credenciales o pin incorrectos"), null);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.add(token);
        send(exchange, 200, Map.of("info", "Token generado"), Map.of("tkn_token", token,
                "tkn_fecha_vencimiento", LocalDateTime.now().plusHours(1).toString(), "usr_id", user));
    }

    static void request(HttpExchange exchange, List<String> required) throws IOException {
        Map<String, String> form = multipart(exchange);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !TOKENS.contains(authorization.replaceFirst("^Bearer ", ""))) {
            send(exchange, 401, Map.of("error", "Token invalido"), null);
            return;
        }
        Map<String, String> missing = new LinkedHashMap<>();
        for (String field : required) {
            if (form.getOrDefault(field, "").isBlank()) {
                missing.put(field, "El campo " + field + " es requerido");
            }
        }
        if (!missing.isEmpty()) {
            send(exchange, 400, missing, null);
            return;
        }
        String codigo = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        System.out.println(exchange.getRequestURI().getPath() + " codigo " + codigo + " callback " + form.get("callback"));
        send(exchange, 200, Map.of("info", "Solicitud registrada"), Map.of("codigo", codigo,
                "identificacion", form.get("identificacion"), "url", baseUrl + "/proceso/" + codigo,
                "short_url", baseUrl + "/p/" + codigo));
    }

    /** Text fields of a multipart/form-data body. */
    static Map<String, String> multipart(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.contains("boundary=")) {
            return fields;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(Pattern.quote(boundary))) {
            int separator = part.indexOf("\r\n\r\n");
            if (separator < 0) {
                continue;
            }
            Matcher name = FIELD_NAME.matcher(part.substring(0, separator));
            if (name.find()) {
                String value = part.substring(separator + 4);
                value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, Map<String, String> messages, Map<String, String> data) throws IOException {
        String json = "{\"status\":" + status + ",\"code\":\"" + status + "\",\"messages\":" + object(messages)
                + ",\"data\":" + (data == null ? "null" : object(data)) + "}";
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String object(Map<String, String> values) {
        return values.entrySet().stream()
                .map(entry -> "\"" + escape(entry.getKey()) + "\":\"" + escape(entry.getValue()) + "\"")
                .collect(Collectors.joining(",", "{", "}"));
    }

    static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }
}

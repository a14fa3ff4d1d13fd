/*
 * Stand-in for the sign-in server that back-firma's auth.keycloak.url and its JWT checks point at.
 * It is not the real server: a small JDK-only program for running the service on this machine.
 *
 *   java stubs/KeycloakStub.java user:password[:role1,role2] ...
 *
 * Users come from the arguments and from KEYCLOAK_STUB_USERS (same form, separated by spaces);
 * the port from KEYCLOAK_STUB_PORT (8180). A new RSA key is made at each start.
 *   POST /realms/firma/protocol/openid-connect/token  password grant (grant_type, username, password,
 *        client_id): an RS256 JWT as access_token, with expires_in and token_type; 401 otherwise.
 *   GET  /realms/firma/protocol/openid-connect/certs  the JWKS with the public key.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class KeycloakStub {

    static final String PATH = "/realms/firma/protocol/openid-connect";
    static final String KID = "stub-" + UUID.randomUUID();
    static final long EXPIRES_IN = 300;

    static final Map<String, String[]> USERS = new HashMap<>();
    static KeyPair keyPair;

    public static void main(String[] args) throws Exception {
        List<String> definitions = new ArrayList<>(List.of(args));
        String fromEnv = System.getenv("KEYCLOAK_STUB_USERS");
        if (fromEnv != null && !fromEnv.isBlank()) {
            definitions.addAll(List.of(fromEnv.trim().split("\\s+")));
        }
        for (String definition : definitions) {
            String[] parts = definition.split(":", 3);
            if (parts.length < 2) {
                throw new IllegalArgumentException("usuario invalido, se espera user:password[:roles]: " + definition);
            }
            USERS.put(parts[0], new String[] {parts[1], parts.length == 3 ? parts[2] : ""});
        }

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();

        int port = Integer.parseInt(System.getenv().getOrDefault("KEYCLOAK_STUB_PORT", "8180"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH + "/token", KeycloakStub::token);
        server.createContext(PATH + "/certs", KeycloakStub::certs);
        server.start();
        System.out.println("KeycloakStub en http://localhost:" + port + PATH + " con usuarios " + USERS.keySet());
    }

    static void token(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"error\":\"method_not_allowed\"}");
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        if (!"password".equals(form.get("grant_type"))) {
            send(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        String username = form.get("username");
        String[] user = username == null ? null : USERS.get(username);
        // Any non-null client_id is accepted and no client secret is read. Keycloak itself rejects
        // an unknown or unauthorized client.
        if (user == null || !user[0].equals(form.get("password")) || form.get("client_id") == null) {
            send(exchange, 401, "{\"error\":\"invalid_grant\",\"error_description\":\"Invalid user credentials\"}");
            return;
        }
        // The reply has no refresh_token, which the Keycloak password grant normally includes.
        send(exchange, 200, "{\"access_token\":\"" + jwt(username, user[1], form.get("client_id"))
                + "\",\"expires_in\":" + EXPIRES_IN + ",\"token_type\":\"Bearer\"}");
    }

    static void certs(HttpExchange exchange) throws IOException {
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        send(exchange, 200, "{\"keys\":[{\"kty\":\"RSA\",\"use\":\"sig\",\"alg\":\"RS256\",\"kid\":\"" + KID
                + "\",\"n\":\"" + unsigned(publicKey.getModulus()) + "\",\"e\":\"" + unsigned(publicKey.getPublicExponent()) + "\"}]}");
    }

    static String jwt(String username, String roles, String clientId) {
        long now = System.currentTimeMillis() / 1000;
        String roleList = roles.isEmpty() ? "" : List.of(roles.split(",")).stream()
                .map(role -> "\"" + escape(role) + "\"").collect(Collectors.joining(","));
        String header = "{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"" + KID + "\"}";
        // The payload has no iss claim, whereas access tokens from Keycloak set iss to the realm
        // URL.
        String payload = "{\"sub\":\"" + UUID.nameUUIDFromBytes(username.getBytes(StandardCharsets.UTF_8))
                + "\",\"preferred_username\":\"" + escape(username)
                + "\",\"realm_access\":{\"roles\":[" + roleList + "]},\"jti\":\"" + UUID.randomUUID()
                + "\",\"iat\":" + now + ",\"exp\":" + (now + EXPIRES_IN) + ",\"azp\":\"" + escape(clientId) + "\"}";
        String signingInput = base64Url(header.getBytes(StandardCharsets.UTF_8)) + "." + base64Url(payload.getBytes(StandardCharsets.UTF_8));
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(signingInput.getBytes(StandardCharsets.US_ASCII));
            return signingInput + "." + base64Url(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes[0] == 0) {
            bytes = java.util.Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return base64Url(bytes);
    }

    static String base64Url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}

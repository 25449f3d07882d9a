// Stand-in for Twitter's OAuth server, which can't be reached from here: a small local HTTP server on
// 127.0.0.1 that issues request tokens, approves them in place of the person at the browser, and
// exchanges an approved request token with its verifier for an access token.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TwitterOAuthServer {

    private final HttpServer server;
    /** Request token: {secret, callback, verifier once the browser approved it}. */
    private final Map<String, String[]> requestTokens = new ConcurrentHashMap<>();

    /** Starts on a free port of 127.0.0.1 and points twitter4j's OAuth settings at it. */
    public TwitterOAuthServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oauth/request_token", this::requestToken);
        server.createContext("/oauth/authenticate", this::authenticate);
        server.createContext("/oauth/access_token", this::accessToken);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/oauth/";
        System.setProperty("twitter4j.oauth.requestTokenURL", base + "request_token");
        System.setProperty("twitter4j.oauth.authenticationURL", base + "authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", base + "access_token");
    }

    public void stop() {
        server.stop(0);
    }

    private void requestToken(HttpExchange exchange) throws IOException {
        // The OAuth signature and consumer key are never checked here, whereas Twitter refuses a
        // request whose signature does not match with 401.
        Map<String, String> oauth = authorization(exchange);
        String token = UUID.randomUUID().toString();
        String secret = UUID.randomUUID().toString();
        requestTokens.put(token, new String[]{secret, oauth.get("oauth_callback"), null});
        reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
    }

    private void authenticate(HttpExchange exchange) throws IOException {
        String token = parameters(exchange.getRequestURI().getRawQuery(), "&").get("oauth_token");
        String[] issued = token == null ? null : requestTokens.get(token);
        if (issued == null) {
            reply(exchange, 401, "unknown request token");
            return;
        }
        issued[2] = UUID.randomUUID().toString();
        exchange.getResponseHeaders().set("Location", issued[1] + "?oauth_token=" + token + "&oauth_verifier=" + issued[2]);
        reply(exchange, 302, "");
    }

    private void accessToken(HttpExchange exchange) throws IOException {
        Map<String, String> oauth = authorization(exchange);
        String token = oauth.get("oauth_token");
        String[] issued = token == null ? null : requestTokens.get(token);
        if (issued == null || issued[2] == null || !issued[2].equals(oauth.get("oauth_verifier"))) {
            reply(exchange, 401, "invalid request token or verifier");
            return;
        }
        requestTokens.remove(token);
        // Every access token is for the same user id 1 and screen name player, where Twitter
        // answers with the account that approved the request.
        reply(exchange, 200, "oauth_token=" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID()
                + "&user_id=1&screen_name=player");
    }

    /** The OAuth parameters: the request's "Authorization: OAuth k="v", ..." header and its form body. */
    private static Map<String, String> authorization(HttpExchange exchange) throws IOException {
        Map<String, String> result = parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&");
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("OAuth ")) {
            result.putAll(parameters(header.substring(6).replace("\"", ""), ","));
        }
        return result;
    }

    private static Map<String, String> parameters(String text, String separator) {
        Map<String, String> result = new HashMap<>();
        if (text != null) {
            for (String pair : text.split(separator)) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    result.put(pair.substring(0, equals).trim(),
                            URLDecoder.decode(pair.substring(equals + 1).trim(), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The browser's part: opens the authentication URL and returns the callback URL that it is sent on to. */
    public static String followRedirect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        connection.setInstanceFollowRedirects(false);
        try {
            return connection.getHeaderField("Location");
        } finally {
            connection.disconnect();
        }
    }
}

// Stand-in for the OCR server, which can't be reached from here: a small local HTTP server on
// 127.0.0.1. It reads the multipart body that OcrView posts, refuses a missing or unknown token with
// 401, hands the picture to Debian's tesseract and replies with the text that tesseract read.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OcrServer {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer server;
    private final String acceptedToken;

    public OcrServer(String acceptedToken) throws IOException {
        this.acceptedToken = acceptedToken;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ocr", this::recognize);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ocr";
    }

    public void stop() {
        server.stop(0);
    }

    private void recognize(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = parts(exchange.getRequestBody().readAllBytes(),
                contentType == null ? "" : contentType.replaceFirst(".*boundary=", ""));
        byte[] token = parts.get("token");
        if (token == null || !acceptedToken.equals(new String(token, StandardCharsets.UTF_8))) {
            reply(exchange, 401, "invalid token");
            return;
        }
        if (!parts.containsKey("picture")) {
            reply(exchange, 400, "no picture");
            return;
        }
        File picture = File.createTempFile("ocr", ".png");
        try {
            Files.write(picture.toPath(), parts.get("picture"));
            Process tesseract = new ProcessBuilder("tesseract", picture.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            reply(exchange, tesseract.waitFor() == 0 ? 200 : 500, text);
        } catch (InterruptedException e) {
            reply(exchange, 500, e.toString());
        } finally {
            picture.delete();
        }
    }

    /** Each part's content by its field name. ISO-8859-1 keeps every byte as one char. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String[] sections = text.split(Pattern.quote("--" + boundary), -1);
        // The text before the first boundary is the preamble, and the one after the last is "--".
        for (int i = 1; i < sections.length - 1; i++) {
            String section = sections[i];
            int headersEnd = section.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(section);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd && section.endsWith("\r\n")) {
                String content = section.substring(headersEnd + 4, section.length() - 2);
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

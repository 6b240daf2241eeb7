// Stand-in for the app's content server (a remote service that cannot be reached from here): an
// HTTP server on this machine that serves the content files of a folder (stubs/content, one
// folder per app: dati.json, fidelity.json, immagini/, banner/) and records the loyalty card
// activations that the app posts to <app>/fidelity, which then show in the fidelity.json it serves.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer {
    private static final Pattern CARD = Pattern.compile("\\{[^{}]*\\}");

    private final File root;
    /** Each app's fidelity.json once a card of it was activated. */
    private final Map<String, String> fidelity = new HashMap<>();
    private HttpServer server;

    public ContentServer(File root) {
        this.root = root;
    }

    /** Arguments: the port (8765) and the content folder (stubs/content). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File root = new File(args.length > 1 ? args[1] : "stubs/content");
        new ContentServer(root).start(port);
        System.out.println("Content server: http://localhost:" + port + "/ serves " + root.getAbsolutePath());
    }

    public ContentServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String app = path.substring(1, Math.max(1, path.indexOf('/', 1)));
        if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/fidelity")) {
            Map<String, String> form = form(read(exchange.getRequestBody()));
            activate(app, form.get("prgFid"), form.get("codFid"));
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(root, path);
        if (path.endsWith("/fidelity.json") && fidelity.containsKey(app)) {
            send(exchange, 200, "application/json; charset=utf-8", fidelity.get(app).getBytes(StandardCharsets.UTF_8));
        } else if (file.isFile()) {
            send(exchange, 200, type(path), Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Marks the card of that programme and code as activated ("C"). */
    private synchronized void activate(String app, String prgFid, String codFid) throws IOException {
        String json = fidelity.containsKey(app) ? fidelity.get(app)
                : new String(Files.readAllBytes(new File(root, app + "/fidelity.json").toPath()), StandardCharsets.UTF_8);
        Pattern program = Pattern.compile("\"prgFid\"\\s*:\\s*" + Integer.parseInt(prgFid) + "\\D");
        Pattern code = Pattern.compile("\"codFid\"\\s*:\\s*" + Integer.parseInt(codFid) + "\\D");
        StringBuffer out = new StringBuffer();
        Matcher card = CARD.matcher(json);
        while (card.find()) {
            String text = card.group();
            if (program.matcher(text).find() && code.matcher(text).find())
                text = text.replaceAll("\"codSta\"\\s*:\\s*\"V\"", "\"codSta\":\"C\"");
            card.appendReplacement(out, Matcher.quoteReplacement(text));
        }
        card.appendTail(out);
        fidelity.put(app, out.toString());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> values = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static String type(String path) {
        if (path.endsWith(".json"))
            return "application/json; charset=utf-8";
        if (path.endsWith(".png"))
            return "image/png";
        if (path.endsWith(".jpg"))
            return "image/jpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

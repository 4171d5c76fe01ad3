/*
 * Stand-in for the Google Drive v3 REST server (not a class of any Drive library; Drive's server
 * can't be had here). A small HTTP server on this machine's loopback, on the port given at start
 * (0 picks a free one), answering the two calls the app's Drive client makes:
 * - files.create: POST /drive/v3/files with JSON metadata; answers the created file's JSON with a
 *   new id, keeping name, mimeType and parents;
 * - the content upload of files.update(fileId, metadata, content), which the Drive client 1.30.10
 *   sends as a resumable upload: POST (X-HTTP-Method-Override: PATCH) or PATCH
 *   /upload/drive/v3/files/{id}?uploadType=resumable with the JSON metadata, answered with the
 *   session URL in Location; then PUT to that URL with the bytes (Content-Range chunks, 308 while
 *   incomplete), answered with the file's JSON.
 * Gzip-encoded request bodies (the client sends them so) are unpacked. It keeps what it receives
 * (metadata and bytes, by file id). Every request must carry a Bearer
 * token (401 otherwise); anything else is 404. The app's Drive client is pointed at it through
 * the Drive root URL setting (PreferencesStore.getDriveRootUrl), e.g. rootUrl().
 */
package standin.drive;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveStandIn {

    private static final Pattern UPLOAD = Pattern.compile("/upload/drive/v3/files/([^/?]+)");
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+|\\*)");

    private final Gson gson = new Gson();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, Map<String, Object>> files = new ConcurrentHashMap<>();
    private final Map<String, byte[]> contents = new ConcurrentHashMap<>();
    private final Map<String, byte[]> partial = new ConcurrentHashMap<>();
    private final HttpServer server;

    private DriveStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the loopback address; port 0 picks a free port. */
    public static DriveStandIn start(int port) throws IOException {
        return new DriveStandIn(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Drive stand-in at " + start(Integer.parseInt(args[0])).rootUrl());
    }

    /** The root URL to give the Drive client, e.g. http://127.0.0.1:40123/ */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The metadata of every created file, by id. */
    public Map<String, Map<String, Object>> files() {
        return files;
    }

    /** The bytes uploaded into the file with this id (null before an upload completes). */
    public byte[] content(String id) {
        return contents.get(id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) {
            method = override;
        }
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
        boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        byte[] body = readAll(gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody());
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            send(exchange, 401, "{\"error\":{\"code\":401,\"message\":\"Login Required\"}}");
            return;
        }
        Matcher upload = UPLOAD.matcher(path);
        if (method.equals("POST") && path.equals("/drive/v3/files")) {
            create(exchange, body);
        } else if (method.equals("PATCH") && upload.matches() && query.contains("uploadType=resumable")
                && files.containsKey(upload.group(1))) {
            startUpload(exchange, upload.group(1), body);
        } else if (method.equals("PUT") && upload.matches() && query.contains("upload_id=")
                && files.containsKey(upload.group(1))) {
            receiveBytes(exchange, upload.group(1), body);
        } else {
            send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
        }
    }

    private void create(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("kind", "drive#file");
        file.put("id", "standin-" + nextId.getAndIncrement());
        file.putAll(metadata(body));
        files.put((String) file.get("id"), file);
        send(exchange, 200, gson.toJson(file));
    }

    private void startUpload(HttpExchange exchange, String id, byte[] body) throws IOException {
        files.get(id).putAll(metadata(body));
        exchange.getResponseHeaders().set("Location", rootUrl() + "upload/drive/v3/files/" + id
                + "?uploadType=resumable&upload_id=" + nextId.getAndIncrement());
        send(exchange, 200, "");
    }

    private synchronized void receiveBytes(HttpExchange exchange, String id, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher m = range == null ? null : CONTENT_RANGE.matcher(range);
        boolean ranged = m != null && m.matches();
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        if (ranged && Long.parseLong(m.group(1)) > 0 && partial.containsKey(id)) {
            stored.write(partial.get(id));
        }
        stored.write(body);
        if (ranged && (m.group(3).equals("*") || stored.size() < Long.parseLong(m.group(3)))) {
            partial.put(id, stored.toByteArray());
            exchange.getResponseHeaders().set("Range", "bytes=0-" + (stored.size() - 1));
            send(exchange, 308, "");
            return;
        }
        partial.remove(id);
        contents.put(id, stored.toByteArray());
        send(exchange, 200, gson.toJson(files.get(id)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> metadata(byte[] body) {
        Map<String, Object> map = body.length == 0 ? null
                : gson.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
        Map<String, Object> kept = new LinkedHashMap<>();
        if (map != null) {
            for (String key : new String[]{"name", "mimeType", "parents"}) {
                if (map.containsKey(key)) {
                    kept.put(key, map.get(key));
                }
            }
        }
        return kept;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * A stand-in for the maker's upload server, which cannot be had here. It takes the multipart forms
 * that the app's share screen sends (ImageUploadRequest) and keeps what they carry in a folder:
 *
 *   POST /index.php/photo/create   the account upload: target and password must be the account
 *                                  it was started with (else 401), and the account's stored images
 *                                  must stay within the quota (else 403); it stores the image with
 *                                  its subject, tags and content.
 *   POST /proxy/engine/proxy.php   email, Facebook and Flickr: it sends no mail, it writes the
 *                                  message it would send, image beside it, into the folder; a
 *                                  target that is no email address gets 400.
 *
 * A form it cannot parse gets 400, any other path 404. Start it on this machine with
 *
 *   java stubs/UploadServer.java PORT FOLDER EMAIL PASSWORD [QUOTA_KB]
 *
 * and point the app at it with the system property upload.url=http://127.0.0.1:PORT/
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UploadServer {

    private final Path folder;
    private final String email;
    private final String password;
    private final long quotaBytes;
    private int count;

    private UploadServer(Path folder, String email, String password, long quotaKb) {
        this.folder = folder;
        this.email = email;
        this.password = password;
        this.quotaBytes = quotaKb * 1024;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: java stubs/UploadServer.java PORT FOLDER EMAIL PASSWORD [QUOTA_KB]");
            System.exit(2);
        }
        long quota = args.length > 4 ? Long.parseLong(args[4]) : Long.MAX_VALUE / 1024;
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]), args[2], args[3], quota);
        System.out.println("Upload stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Listens on 127.0.0.1 at the port (0: any free one) and keeps what it takes in the folder. */
    public static HttpServer start(int port, Path folder, String email, String password, long quotaKb)
            throws IOException {
        Files.createDirectories(folder);
        UploadServer upload = new UploadServer(folder, email, password, quotaKb);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", upload::handle);
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status;
        String answer;
        try {
            if (!exchange.getRequestMethod().equals("POST")
                    || !(path.equals("/index.php/photo/create") || path.equals("/proxy/engine/proxy.php"))) {
                status = 404;
                answer = "Not found";
            } else {
                Map<String, byte[]> form = parse(exchange);
                String[] result = path.startsWith("/index.php") ? upload(form) : mail(form);
                status = Integer.parseInt(result[0]);
                answer = result[1];
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = "Bad request: " + e.getMessage();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The form's parts by name; the file part is kept as "image_file", its name as "filename". */
    private static Map<String, byte[]> parse(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            throw new IllegalArgumentException("not a multipart form");
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> form = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        if (start < 0) {
            throw new IllegalArgumentException("no parts");
        }
        while (true) {
            start += delimiter.length;
            if (start + 2 > body.length) {
                throw new IllegalArgumentException("unterminated form");
            }
            if (body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                throw new IllegalArgumentException("broken part");
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name == null) {
                throw new IllegalArgumentException("part without a name");
            }
            // the part's content ends with the line break before the next delimiter
            form.put(name, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            String filename = attribute(headers, "filename");
            if (filename != null) {
                form.put("filename", filename.getBytes(StandardCharsets.UTF_8));
            }
            start = next;
        }
        if (!form.containsKey("image_file")) {
            throw new IllegalArgumentException("no image_file");
        }
        return form;
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        return at < 0 ? null : headers.substring(at + marker.length(), headers.indexOf('"', at + marker.length()));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static String text(Map<String, byte[]> form, String name) {
        byte[] value = form.get(name);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static String extension(Map<String, byte[]> form) {
        String filename = text(form, "filename");
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "img" : filename.substring(dot + 1);
    }

    /** The account upload. */
    private String[] upload(Map<String, byte[]> form) throws IOException {
        if (!text(form, "target").equals(email) || !text(form, "password").equals(password)) {
            return new String[] {"401", "Unknown account or wrong password"};
        }
        Path account = folder.resolve(email);
        Files.createDirectories(account);
        long used = 0;
        for (File file : account.toFile().listFiles()) {
            if (!file.getName().endsWith(".txt")) {
                used += file.length();
            }
        }
        byte[] image = form.get("image_file");
        if (used + image.length > quotaBytes) {
            return new String[] {"403", "Quota exceeded"};
        }
        String name = "photo" + (++count);
        String imageName = name + "." + extension(form);
        Files.write(account.resolve(imageName), image);
        Files.writeString(account.resolve(name + ".txt"), "Subject: " + text(form, "subject")
                + "\nTags: " + text(form, "tags") + "\nContent: " + text(form, "content") + "\n");
        return new String[] {"200", "Stored " + imageName + " (" + image.length + " bytes) as '"
                + text(form, "subject") + "'"};
    }

    /** The message that email, Facebook and Flickr shares would send. */
    private String[] mail(Map<String, byte[]> form) throws IOException {
        String to = text(form, "target").trim();
        int at = to.indexOf('@');
        if (at < 1 || to.indexOf('@', at + 1) >= 0 || to.indexOf('.', at) < 0 || to.contains(" ")) {
            return new String[] {"400", "Not an email address: " + to};
        }
        String name = "mail" + (++count);
        String imageName = name + "." + extension(form);
        Files.write(folder.resolve(imageName), form.get("image_file"));
        Files.writeString(folder.resolve(name + ".txt"), "To: " + to
                + "\nReply-To: " + text(form, "replyTo")
                + "\nSubject: " + text(form, "subject")
                + "\nTags: " + text(form, "tags")
                + "\nRotate: " + text(form, "rotate_angle")
                + "\nType: " + text(form, "opType")
                + "\nAttachment: " + imageName
                + "\n\n" + text(form, "content") + "\n");
        return new String[] {"200", "Sent to " + to};
    }
}

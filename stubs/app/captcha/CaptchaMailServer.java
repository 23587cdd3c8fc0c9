// Stands in for the captcha mail server (https://captcha.example/: api/email/sendCaptcha and
// api/email/validateCaptcha): a local HTTP server on 127.0.0.1 that "mails" a 4-digit code to an
// address by keeping it in its outbox, and accepts that code once.
package app.captcha;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A local HTTP server on a random loopback port. sendCaptcha checks the address and stores a new
 * random 4-digit code for it in pending, which replaces any earlier code, and records the mail in
 * outbox. validateCaptcha succeeds only for the latest code of that address and then removes it,
 * so each code passes once. lastCode and sent let a caller read what was "mailed".
 */
public final class CaptchaMailServer {

    /** One mail the server has sent: the address, its language and the code in it. */
    public static final class Mail {
        public final String email;
        public final String lang;
        public final String code;

        Mail(String email, String lang, String code) {
            this.email = email;
            this.lang = lang;
            this.code = code;
        }
    }

    private static CaptchaMailServer instance;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> pending = new HashMap<>();
    private final List<Mail> outbox = new ArrayList<>();

    private CaptchaMailServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/email/sendCaptcha", this::sendCaptcha);
        server.createContext("/api/email/validateCaptcha", this::validateCaptcha);
        server.start();
    }

    /** Starts the server once per process and returns it. */
    public static synchronized CaptchaMailServer start() throws IOException {
        if (instance == null) {
            instance = new CaptchaMailServer();
        }
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The code in the last mail sent to email, or null when none was sent. */
    public synchronized String lastCode(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).email.equals(email)) {
                return outbox.get(i).code;
            }
        }
        return null;
    }

    public synchronized List<Mail> sent() {
        return new ArrayList<>(outbox);
    }

    private void sendCaptcha(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String email = form.get("email");
        if (!"POST".equals(exchange.getRequestMethod()) || email == null || !EMAIL.matcher(email).matches()) {
            reply(exchange, 400, "{\"code\":400,\"message\":\"Invalid email address\"}");
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (this) {
            pending.put(email, code);
            outbox.add(new Mail(email, form.get("lang"), code));
        }
        reply(exchange, 200, "{\"code\":200,\"message\":\"sent\"}");
    }

    private void validateCaptcha(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String email = form.get("email");
        String code = form.get("code");
        boolean valid;
        synchronized (this) {
            valid = email != null && code != null && code.equals(pending.get(email));
            if (valid) {
                pending.remove(email);
            }
        }
        if (valid) {
            reply(exchange, 200, "{\"code\":200,\"message\":\"ok\"}");
        } else {
            reply(exchange, 400, "{\"code\":400,\"message\":\"Wrong verification code\"}");
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

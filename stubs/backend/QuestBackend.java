// Stand-in for the quest backend: a JDK-only HTTP server on 127.0.0.1 that serves the latest
// quest from a JSON file and keeps in memory what the app posts for users and notification
// tokens.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QuestBackend {
    private static final String QUEST_PATH = "/api/quest/latest";
    private static final String USER_PATH = "/api/user/Add";
    private static final String REGISTER_PATH = "/api/notification/register";

    private final HttpServer server;
    private final Path questFile;
    private final List<String> users = Collections.synchronizedList(new ArrayList<>());
    private final List<String> registrations = Collections.synchronizedList(new ArrayList<>());

    private QuestBackend(HttpServer server, Path questFile) {
        this.server = server;
        this.questFile = questFile;
    }

    /**
     * Usage: QuestBackend quest.json [port]; the port is 8080 unless given.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        QuestBackend backend = start(Paths.get(args[0]), port);
        System.out.println("Quest backend on http://127.0.0.1:" + backend.port() + "/");
    }

    /**
     * Starts serving questFile on 127.0.0.1:port (0 picks a free port). The file is read on each
     * request.
     */
    public static QuestBackend start(Path questFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        QuestBackend backend = new QuestBackend(server, questFile);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The bodies posted to /api/user/Add, oldest first.
     */
    public List<String> users() {
        return new ArrayList<>(users);
    }

    /**
     * The bodies posted to /api/notification/register, oldest first.
     */
    public List<String> registrations() {
        return new ArrayList<>(registrations);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();

        if (path.equals(QUEST_PATH)) {
            if (!method.equals("GET")) {
                send(exchange, 405, null);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, 200, Files.readAllBytes(questFile));
        } else if (path.equals(USER_PATH) || path.equals(REGISTER_PATH)) {
            if (!method.equals("POST")) {
                send(exchange, 405, null);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!Json.isObject(body)) {
                send(exchange, 400, null);
                return;
            }
            (path.equals(USER_PATH) ? users : registrations).add(body);
            send(exchange, 200, null);
        } else {
            send(exchange, 404, null);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * Checks a text against the JSON grammar.
     */
    private static final class Json {
        private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?");

        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        /**
         * True when the text is one JSON object with nothing but white space around it.
         */
        static boolean isObject(String text) {
            Json json = new Json(text);
            try {
                json.skipSpace();
                if (json.at == text.length() || text.charAt(json.at) != '{') {
                    return false;
                }
                json.value();
                json.skipSpace();
                return json.at == text.length();
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                return false;
            }
        }

        private void value() {
            skipSpace();
            char c = text.charAt(at);
            if (c == '{') {
                members('}', true);
            } else if (c == '[') {
                members(']', false);
            } else if (c == '"') {
                string();
            } else if (!literal("true") && !literal("false") && !literal("null")) {
                Matcher matcher = NUMBER.matcher(text).region(at, text.length());
                if (!matcher.lookingAt()) {
                    throw new IllegalArgumentException("Not a value at " + at);
                }
                at = matcher.end();
            }
        }

        /**
         * An object's members (named) or an array's elements, brackets included.
         */
        private void members(char close, boolean named) {
            at++;
            skipSpace();
            if (text.charAt(at) == close) {
                at++;
                return;
            }
            while (true) {
                if (named) {
                    skipSpace();
                    string();
                    skipSpace();
                    expect(':');
                }
                value();
                skipSpace();
                if (text.charAt(at) != ',') {
                    break;
                }
                at++;
            }
            expect(close);
        }

        private void string() {
            expect('"');
            while (true) {
                char c = text.charAt(at++);
                if (c == '"') {
                    return;
                }
                if (c < 0x20) {
                    throw new IllegalArgumentException("Control character in string at " + at);
                }
                if (c == '\\') {
                    char escaped = text.charAt(at++);
                    if (escaped == 'u') {
                        if (!text.substring(at, at + 4).matches("[0-9a-fA-F]{4}")) {
                            throw new IllegalArgumentException("Bad unicode escape at " + at);
                        }
                        at += 4;
                    } else if ("\"\\/bfnrt".indexOf(escaped) < 0) {
                        throw new IllegalArgumentException("Bad escape at " + at);
                    }
                }
            }
        }

        private boolean literal(String word) {
            if (!text.startsWith(word, at)) {
                return false;
            }
            at += word.length();
            return true;
        }

        private void expect(char c) {
            if (text.charAt(at) != c) {
                throw new IllegalArgumentException("Expected " + c + " at " + at);
            }
            at++;
        }

        private void skipSpace() {
            while (at < text.length() && " \t\r\n".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
        }
    }
}

// Stand-in for the activation/account server and the per-event node servers (one HTTP server on 127.0.0.1).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers the app's calls from the data it holds.
 * <p>Account server, at {@link #baseUrl()}: {@code GET account/exists}, {@code POST account/signup},
 * {@code account/signin}, {@code account/password/reset|change|check}, {@code activation/email},
 * {@code tokens/invitations/validate|revoke}, {@code GET|POST tokens/invitations} (the invitations of a
 * token's account, or without a token of the posted e-mail address: eid, the invitee's pid, actcode, title,
 * the session's start and end in seconds, time zone, node URL), {@code GET activate/<SHORT CODE>} (node info), {@code GET|POST branding/<name>},
 * {@code GET login-config/<name>} (the brand's login_config), {@code POST public-login}, {@code POST third-party-login},
 * {@code GET legal/requirements/...} and {@code legal/documents/...}, {@code POST app-lock/<id>/reset},
 * {@code GET files/<name>} (the files of data/files, e.g. PDFs that documents and legal texts link to).
 * Accounts of data/accounts.json (e-mail, password, branding, scheme) exist from the start.
 * <p>Node server, at {@link #nodeUrl()}: everything under {@code /api/v1/eid/<eid>/}, the event's
 * base: {@code activate}, {@code session}, {@code users/<pid>}, {@code bootstrap},
 * {@code appscripts/<script path>}, {@code appscripts-hooks/on-load|on-show|on-hide},
 * {@code push/register}, {@code push/<id>}, {@code log/app/status}, {@code media/<id>}, the
 * {@code live-stream/<id>...} and {@code log/live-stream/<id>/reactions} paths, and any list path
 * that the event's lists.json names; any other path there is a document slot (POST/PUT store, GET serves).
 */
public final class StubServer {
    private final HttpServer http;
    private final AccountStore accounts = new AccountStore();
    private final EventStore events;
    private final Map<String, Object> branding;
    private final Map<String, Object> legal;
    private final List<Object> appLockResets = new ArrayList<>();
    private final File filesDir;

    private StubServer(File dataDir, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        events = new EventStore(dataDir, "http://127.0.0.1:" + http.getAddress().getPort());
        File brandingFile = new File(dataDir, "branding.json");
        branding = brandingFile.exists() ? json(EventStore.JSON.readValue(brandingFile, Object.class)) : Map.of();
        filesDir = new File(dataDir, "files");
        File legalFile = new File(dataDir, "legal.json");
        legal = legalFile.exists() ? json(EventStore.JSON.readValue(legalFile, Object.class)) : Map.of();
        File accountsFile = new File(dataDir, "accounts.json");
        if (accountsFile.exists()) {
            for (Object account : EventStore.JSON.readValue(accountsFile, List.class)) {
                Map<String, Object> given = json(account);
                accounts.signUp((String) given.get("email"), (String) given.get("password"), (String) given.get("branding"), (String) given.get("scheme"));
            }
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    private static StubServer shared;

    /**
     * One server per JVM on the shipped data, started on first use: the app builds some URLs only
     * once per process (BaseResponseHandler's companion), so the app's tests and the launcher share it.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(defaultDataDir());
        }
        return shared;
    }

    /** Starts the server on 127.0.0.1 with a free port, on the data of {@code dataDir}. */
    public static StubServer start(File dataDir) throws IOException {
        return start(dataDir, 0);
    }

    public static StubServer start(File dataDir, int port) throws IOException {
        StubServer server = new StubServer(dataDir, port);
        server.http.start();
        return server;
    }

    /** The data shipped with the project: stubs/server/data, found from the working directory up. */
    public static File defaultDataDir() {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server/data");
            if (data.isDirectory()) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/server/data not found");
    }

    /** The account server's base URL, with its closing slash: what the app's "api_base_url" setting takes. */
    public String baseUrl() {
        return events.nodeUrl() + "/";
    }

    /** The app-lock reset requests received so far (id and request body). */
    public List<Object> appLockResets() {
        synchronized (appLockResets) {
            return new ArrayList<>(appLockResets);
        }
    }

    /** The node URL that node info and activations hand out (no closing slash). */
    public String nodeUrl() {
        return events.nodeUrl();
    }

    /** The last password reset token "mailed" to an address (the token of its password-reset link). */
    public String lastResetToken(String email) {
        return accounts.lastReset(email);
    }

    /** The last pin "mailed" to an address by an e-mail activation. */
    public String lastPin(String email) {
        return accounts.lastPin(email);
    }

    /** Sets an entry of a brand's login_config, as {@code login-config/<name>} answers it from then on; null removes it. */
    public void putLoginConfig(String brand, String key, Object value) {
        Map<String, Object> config = json(json(branding.get(brand)).get("login_config"));
        if (value == null) {
            config.remove(key);
        } else {
            config.put(key, value);
        }
    }

    /** What has been posted to a collection of an event (app-script stores, questions, status...). */
    public List<Map<String, Object>> stored(String eid, String collection) {
        EventStore.Event event = events.event(eid);
        return event == null ? List.of() : events.stored(event, collection);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        File data = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--data")) {
                data = new File(args[i + 1]);
            }
        }
        StubServer server = start(data != null ? data : defaultDataDir(), port);
        System.out.println("stub server at " + server.baseUrl() + " with events " + server.events.events().stream()
                .map(e -> e.eid + " (codes " + e.codes + ")").toList());
    }

    // ---------------------------------------------------------------- requests

    /** One request: method, path split in segments, query, and the body read as JSON, form or multipart. */
    private static final class Call {
        final HttpExchange exchange;
        final String method;
        final List<String> path;
        final Map<String, String> query;
        final Map<String, Object> body;
        final List<Part> files = new ArrayList<>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase(Locale.ENGLISH);
            // Read from the request line as sent: a base URL with its closing slash gives paths
            // such as "//account/signin", which java.net.URI would take for an authority.
            String raw = exchange.getRequestURI().toString().replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", "");
            int hash = raw.indexOf('#');
            raw = hash < 0 ? raw : raw.substring(0, hash);
            int mark = raw.indexOf('?');
            List<String> segments = new ArrayList<>();
            for (String s : (mark < 0 ? raw : raw.substring(0, mark)).split("/")) {
                if (!s.isEmpty()) {
                    segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
                }
            }
            path = segments;
            query = form(mark < 0 ? null : raw.substring(mark + 1));
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ENGLISH);
            Map<String, Object> read = new LinkedHashMap<>();
            if (bytes.length > 0 && type.startsWith("multipart/")) {
                for (Part part : Part.parse(bytes, type)) {
                    if (part.filename == null && part.name.equals("params")) {
                        read.putAll(json(EventStore.JSON.readValue(part.bytes, Object.class)));
                    } else if (part.filename == null) {
                        read.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
                    } else {
                        files.add(part);
                    }
                }
            } else if (bytes.length > 0 && type.startsWith("application/x-www-form-urlencoded")) {
                read.putAll(form(new String(bytes, StandardCharsets.UTF_8)));
            } else if (bytes.length > 0) {
                Object parsed = EventStore.JSON.readValue(bytes, Object.class);
                if (parsed instanceof Map) {
                    read.putAll(json(parsed));
                } else {
                    read.put("list", parsed);
                }
            }
            body = read;
        }

        String rest(int from) {
            return String.join("/", path.subList(Math.min(from, path.size()), path.size()));
        }

        String param(String name) {
            Object v = body.get(name);
            if (v == null) {
                v = query.get(name);
            }
            if (v == null) {
                v = exchange.getRequestHeaders().getFirst(name);
            }
            return v == null ? null : String.valueOf(v);
        }

        boolean is(String method, String path) {
            return this.method.equals(method) && String.join("/", this.path).equals(path);
        }
    }

    /** One part of a multipart body. */
    private static final class Part {
        String name = "";
        String filename;
        String contentType = "application/octet-stream";
        byte[] bytes;

        static List<Part> parse(byte[] body, String contentType) {
            String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            List<Part> parts = new ArrayList<>();
            for (String chunk : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                Part part = new Part();
                for (String header : chunk.substring(0, split).trim().split("\r\n")) {
                    String lower = header.toLowerCase(Locale.ENGLISH);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = header.replaceAll(".*\\bname=\"([^\"]*)\".*", "$1");
                        if (lower.contains("filename=")) {
                            part.filename = header.replaceAll(".*filename=\"([^\"]*)\".*", "$1");
                        }
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = header.substring(13).trim();
                    }
                }
                String content = chunk.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                part.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                parts.add(part);
            }
            return parts;
        }
    }

    /** An answer: HTTP status and a JSON value (or raw bytes for media). */
    private record Answer(int status, Object json, byte[] bytes, String type) {
        static Answer ok(Object json) {
            return new Answer(200, json, null, null);
        }

        /** The error shape the app reads (ServiceErrorInfo): "error" text and "error_code". */
        static Answer error(int status, int code, String text) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("error", text);
            body.put("error_code", code);
            return new Answer(status, body, null, null);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = new Call(exchange);
            answer = call.path.size() >= 4 && call.path.get(0).equals("api") && call.path.get(1).equals("v1")
                    && call.path.get(2).equals("eid") ? node(call) : account(call);
        } catch (Exception e) {
            answer = Answer.error(500, 500, String.valueOf(e));
        }
        byte[] out = answer.bytes != null ? answer.bytes : EventStore.JSON.writeValueAsBytes(answer.json);
        exchange.getResponseHeaders().set("Content-Type", answer.type != null ? answer.type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- account server

    private Answer account(Call call) {
        if (call.is("GET", "account/exists")) {
            return Answer.ok(Map.of("exists", accounts.exists(call.param("email"))));
        }
        if (call.is("POST", "account/signup")) {
            String token = accounts.signUp(call.param("email"), call.param("password"), call.param("branding"), call.param("scheme"));
            return token == null ? Answer.error(409, 1704, "account.email.already_exists") : Answer.ok(tokenAnswer(token));
        }
        if (call.is("POST", "account/signin")) {
            String token = accounts.signIn(call.param("email"), call.param("password"));
            return token == null ? Answer.error(401, 1703, "account.login.wrong_credentials") : Answer.ok(tokenAnswer(token));
        }
        if (call.is("POST", "account/password/reset")) {
            String token = accounts.requestReset(call.param("email"));
            if (token == null) {
                return Answer.error(404, 1707, "account.email.unknown_email");
            }
            System.out.println("stub server: password reset token for " + call.param("email") + ": " + token);
            return Answer.ok(Map.of("ok", true));
        }
        if (call.is("POST", "account/password/change")) {
            return accounts.changePassword(call.param("token"), call.param("newPassword"))
                    ? Answer.ok(Map.of("ok", true)) : Answer.error(401, 1702, "account.email.token_failed");
        }
        if (call.is("POST", "account/password/check")) {
            return Answer.ok(Map.of("score", AccountStore.score(call.param("password"))));
        }
        if (call.is("POST", "activation/email")) {
            String email = call.param("email");
            if (email == null || email.isBlank() || (events.invitedEvents(email).isEmpty() && !accounts.exists(email))) {
                return Answer.error(404, 2002, "instantiation.email_not_found");
            }
            String temporaryToken = accounts.sendPin(email);
            System.out.println("stub server: pin for " + email + ": " + accounts.lastPin(email));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("token", temporaryToken);
            answer.put("email", email.trim());
            answer.put("success", true);
            answer.put("form", events.registrationForm(email));
            answer.put("create_account", !accounts.exists(email));
            return Answer.ok(answer);
        }
        if (call.is("POST", "tokens/invitations/validate")) {
            String token = accounts.validatePin(call.param("token"), call.param("code"));
            if (token != null) {
                events.register(accounts.emailOf(token), call.body.get("form"));
            }
            return token == null ? Answer.error(400, 1702, "account.email.token_failed") : Answer.ok(tokenAnswer(token));
        }
        if (call.is("POST", "tokens/invitations/revoke")) {
            return accounts.revoke(call.param("token")) ? Answer.ok(Map.of("revoked", true))
                    : Answer.error(404, 1702, "account.email.token_failed");
        }
        if (call.path.equals(List.of("tokens", "invitations"))) {
            String token = bearer(call);
            String email = token != null ? accounts.emailOf(token) : call.param("email");
            if (email == null) {
                return Answer.error(401, 1702, "account.email.token_failed");
            }
            List<Object> invitations = new ArrayList<>();
            for (EventStore.Event event : events.invitedEvents(email)) {
                Map<String, Object> invitation = new LinkedHashMap<>();
                invitation.put("actcode", event.codes.isEmpty() ? "" : event.codes.get(0));
                invitation.put("eid", event.eid);
                invitation.put("pid", event.inviteePid(email));
                invitation.put("short_code", event.shortCode);
                invitation.put("title", event.data.getOrDefault("name", event.eid));
                // the event's session times in seconds, its time zone and its node
                Map<String, Object> session = json(event.data.get("session"));
                if (session.get("start") != null && session.get("end") != null) {
                    invitation.put("startDate", Instant.parse(String.valueOf(session.get("start"))).getEpochSecond());
                    invitation.put("endDate", Instant.parse(String.valueOf(session.get("end"))).getEpochSecond());
                }
                invitation.put("timezone", json(event.data.get("event")).get("time_zone_name"));
                invitation.put("nodeUrl", events.nodeUrl());
                invitations.add(invitation);
            }
            // A token's invitations come as one group (the app's InvitationLoaderResponse), an address's as a flat list.
            return Answer.ok(Map.of("invitations", token != null ? List.of(Map.of("invitations", invitations)) : invitations));
        }
        if (call.method.equals("GET") && call.path.size() == 2 && call.path.get(0).equals("activate")) {
            EventStore.Event event = events.byShortCode(call.path.get(1));
            if (event == null) {
                return Answer.error(404, 1134, "instantiation.code_not_found");
            }
            Map<String, Object> nodeInfo = new LinkedHashMap<>();
            nodeInfo.put("node_url", events.nodeUrl());
            nodeInfo.put("event_id", event.eid);
            nodeInfo.put("short_code", event.shortCode);
            return Answer.ok(nodeInfo);
        }
        if (call.method.equals("GET") && call.path.size() == 2 && call.path.get(0).equals("login-config")) {
            Object brand = branding.get(call.path.get(1));
            Object config = brand instanceof Map ? ((Map<?, ?>) brand).get("login_config") : null;
            return config == null ? Answer.error(404, 1720, "activation.login_conf_failed") : Answer.ok(EventStore.fill(config, Map.of("node_url", events.nodeUrl())));
        }
        if (call.method.equals("POST") && call.path.size() == 1 && call.path.get(0).equals("public-login")) {
            // A public login form needs an e-mail; it answers the link that activates the first event.
            String email = call.param("email");
            EventStore.Event event = events.first();
            if (email == null || email.isBlank() || event == null || event.codes.isEmpty()) {
                return Answer.error(400, 1135, "instantiation.email_not_found");
            }
            return Answer.ok(Map.of("url", "eventapp://act?" + event.codes.get(0)));
        }
        if (call.method.equals("POST") && call.path.size() == 1 && call.path.get(0).equals("third-party-login")) {
            // The third party's sign-in stands in as this server's accounts: the form's e-mail and password;
            // it answers the account and the events it is invited to.
            String email = call.param("email");
            if (accounts.signIn(email, call.param("password")) == null) {
                return Answer.error(401, 1704, "account.tpl.unauthorized");
            }
            List<Object> invitations = new ArrayList<>();
            for (EventStore.Event event : events.invitedEvents(email)) {
                invitations.add(Map.of("actcode", event.codes.isEmpty() ? "" : event.codes.get(0)));
            }
            return Answer.ok(Map.of("account_name", email, "invitations", invitations));
        }
        if (call.path.size() == 2 && call.path.get(0).equals("branding")) {
            Object found = branding.get(call.path.get(1));
            return found == null ? Answer.error(404, 404, "no branding " + call.path.get(1))
                    : Answer.ok(EventStore.fill(found, Map.of("node_url", events.nodeUrl())));
        }
        if (call.method.equals("GET") && call.path.size() == 2 && call.path.get(0).equals("files")) {
            File file = new File(filesDir, call.path.get(1));
            if (!file.isFile() || !file.getParentFile().equals(filesDir)) {
                return Answer.error(404, 404, "no file " + call.path.get(1));
            }
            try {
                return new Answer(200, null, java.nio.file.Files.readAllBytes(file.toPath()),
                        java.net.URLConnection.guessContentTypeFromName(file.getName()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (call.method.equals("GET") && call.rest(0).startsWith("legal/")) {
            return legal(call);
        }
        if (call.method.equals("POST") && call.path.size() == 3 && call.path.get(0).equals("app-lock") && call.path.get(2).equals("reset")) {
            synchronized (appLockResets) {
                appLockResets.add(Map.of("id", call.path.get(1), "request", call.body));
            }
            return Answer.ok(Map.of("sent", true));
        }
        return Answer.error(404, 404, "no endpoint " + call.method + " /" + call.rest(0));
    }

    /**
     * legal/requirements/BRAND[/SHORT CODE] and legal/documents/BRAND/cache-all|event-list, answered
     * from legal.json ("requirements" by "BRAND" or "BRAND/SHORT CODE", "documents" by brand then
     * name) with an ETag; a request whose If-None-Match holds that ETag gets 304.
     */
    private Answer legal(Call call) {
        Object found = null;
        if (call.path.size() >= 3 && call.path.get(1).equals("requirements")) {
            found = json(legal.get("requirements")).get(call.rest(2));
        } else if (call.path.size() == 4 && call.path.get(1).equals("documents")) {
            found = json(json(legal.get("documents")).get(call.path.get(2))).get(call.path.get(3));
        }
        if (found == null) {
            return Answer.error(404, 404, "no legal entry /" + call.rest(0));
        }
        String etag;
        try {
            etag = "\"" + Integer.toHexString(java.util.Arrays.hashCode(EventStore.JSON.writeValueAsBytes(found))) + "\"";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        call.exchange.getResponseHeaders().set("ETag", etag);
        if (etag.equals(call.exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            return new Answer(304, null, new byte[0], null);
        }
        return Answer.ok(EventStore.fill(found, Map.of("node_url", events.nodeUrl())));
    }

    private static Map<String, Object> tokenAnswer(String token) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", null);
        answer.put("ok", true);
        answer.put("token", token);
        return answer;
    }

    /** The token of a call: "token" in the body, query or headers, or an "Authorization: Bearer" header. */
    private static String bearer(Call call) {
        String token = call.param("token");
        String auth = call.exchange.getRequestHeaders().getFirst("Authorization");
        if (token == null && auth != null && auth.startsWith("Bearer ")) {
            token = auth.substring(7).trim();
        }
        return token;
    }

    // ---------------------------------------------------------------- node servers

    private Answer node(Call call) {
        EventStore.Event event = events.event(call.path.get(3));
        if (event == null) {
            return Answer.error(404, 404, "no event " + call.path.get(3));
        }
        List<String> p = call.path.subList(4, call.path.size());
        String rest = call.rest(4);
        String first = p.isEmpty() ? "" : p.get(0);
        Map<String, Object> vars = events.vars(event, participant(event, call), call.body);

        if (call.method.equals("POST") && rest.equals("activate")) {
            EventStore.Participant participant = events.activate(event, call.param("code"), call.param("pax_value"));
            return participant == null ? Answer.error(404, 1134, "instantiation.code_not_found")
                    : Answer.ok(events.activationAnswer(event, participant));
        }
        if (call.method.equals("GET") && rest.equals("session")) {
            return Answer.ok(EventStore.fill(event.data.getOrDefault("session", Map.of()), vars));
        }
        if (call.method.equals("GET") && first.equals("users") && p.size() == 2) {
            // A participant the server did not activate itself (an event stored on the device) is
            // answered by its pid alone.
            EventStore.Participant participant = event.participants.get(p.get(1));
            Map<String, Object> userVars = events.vars(event, participant, Map.of());
            userVars.putIfAbsent("pid", p.get(1));
            userVars.putIfAbsent("pax_value", "");
            return Answer.ok(EventStore.fill(event.data.getOrDefault("user", Map.of()), userVars));
        }
        if (call.method.equals("GET") && rest.equals("bootstrap")) {
            return Answer.ok(EventStore.fill(event.navs, vars));
        }
        if (first.equals("appscripts") && p.size() > 1) {
            return appScript(call, event, call.rest(5), vars);
        }
        if (call.method.equals("GET") && first.equals("appscripts-hooks") && p.size() == 2) {
            return Answer.ok(EventStore.fill(event.hooks.getOrDefault(p.get(1), Map.of()), vars));
        }
        if (call.method.equals("POST") && rest.equals("push/register")) {
            return Answer.ok(Map.of("pushTokenId", events.registerPushToken(event, call.body)));
        }
        if (first.equals("push") && p.size() == 2 && call.method.equals("DELETE")) {
            return events.removePushToken(event, p.get(1)) ? Answer.ok(Map.of("deleted", true))
                    : Answer.error(404, 404, "no push token " + p.get(1));
        }
        if (rest.equals("log/app/status") && !call.method.equals("GET")) {
            return Answer.ok(events.store(event, "device_status", call.body));
        }
        if (call.method.equals("GET") && first.equals("media") && p.size() == 2 && event.media.containsKey(p.get(1))) {
            return new Answer(200, null, event.media.get(p.get(1)), event.mediaTypes.get(p.get(1)));
        }
        if (first.equals("live-stream") && p.size() >= 2) {
            return liveStream(call, event, p.get(1), p.subList(2, p.size()), vars);
        }
        if (rest.startsWith("log/live-stream/") && p.size() == 4 && p.get(3).equals("reactions")) {
            String collection = "reactions:" + p.get(2);
            if (call.method.equals("POST")) {
                events.store(event, collection, call.body.isEmpty() ? Map.of("claps", 1) : call.body);
            }
            int claps = 0;
            for (Map<String, Object> reaction : events.stored(event, collection)) {
                claps += Integer.parseInt(String.valueOf(reaction.getOrDefault("claps", 1)));
            }
            return Answer.ok(Map.of("claps", claps));
        }
        if (first.equals("push") && p.size() == 2 && call.method.equals("GET")) {
            Map<String, Object> token = event.pushTokens.get(p.get(1));
            return token == null ? Answer.error(404, 404, "no push token " + p.get(1)) : Answer.ok(token);
        }
        Object list = event.lists.get("/" + rest);
        if (list != null) {
            return list(call, event, json(list), vars);
        }
        return document(call, event, rest);
    }

    /**
     * Any other path under an event's base is a document slot: POST or PUT stores the body there
     * (answered back), GET serves what was stored last, DELETE removes it.
     */
    private Answer document(Call call, EventStore.Event event, String path) {
        String collection = "doc:" + path;
        switch (call.method) {
            case "POST":
            case "PUT":
                return Answer.ok(events.store(event, collection, call.body));
            case "DELETE":
                events.drop(event, collection);
                return Answer.ok(Map.of("deleted", true));
            default:
                List<Map<String, Object>> stored = events.stored(event, collection);
                return stored.isEmpty() ? Answer.error(404, 404, "no endpoint " + call.method + " /" + call.rest(0))
                        : Answer.ok(stored.get(stored.size() - 1));
        }
    }

    /** The participant whose pid the call names (header, body or query "pid"), if any. */
    private static EventStore.Participant participant(EventStore.Event event, Call call) {
        String pid = call.param("pid");
        return pid == null ? null : event.participants.get(pid);
    }

    /**
     * An app-script call answered with what scripts.json names for that script: "response" and
     * "events" as given; "store": NAME keeps the posted params (files too) and answers the stored
     * item; "from": NAME adds what was stored under NAME to a list response.
     */
    private Answer appScript(Call call, EventStore.Event event, String script, Map<String, Object> vars) {
        Object found = event.scripts.get(script);
        if (found == null) {
            return Answer.error(404, 404, "no app script " + script);
        }
        Map<String, Object> entry = json(found);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (entry.get("store") != null) {
            Map<String, Object> item = new LinkedHashMap<>(call.body);
            List<Object> files = new ArrayList<>();
            for (Part part : call.files) {
                String id = events.storeMedia(event, part.bytes, part.contentType);
                files.add(Map.of("part", part.name, "filename", part.filename, "content_type", part.contentType,
                        "url", events.nodeUrl() + "/api/v1/eid/" + event.eid + "/media/" + id));
            }
            if (!files.isEmpty()) {
                item.put("_files", files);
            }
            answer.put("response", events.store(event, String.valueOf(entry.get("store")), item));
        } else if (entry.containsKey("response")) {
            Object response = EventStore.fill(entry.get("response"), vars);
            if (entry.get("from") != null && response instanceof List) {
                List<Object> merged = new ArrayList<>((List<?>) response);
                merged.addAll(events.stored(event, String.valueOf(entry.get("from"))));
                response = merged;
            }
            answer.put("response", response);
        }
        if (entry.containsKey("events")) {
            answer.put("events", EventStore.fill(entry.get("events"), vars));
        }
        return Answer.ok(answer);
    }

    /**
     * A list path of lists.json: its "documents" (plus what was stored under "from"), kept where
     * every query filter matches (field=value1,value2) and any string field holds "search". A
     * "paged" list answers {"documents": one page, "bookmark": the next page's start or ""}.
     */
    @SuppressWarnings("unchecked")
    private Answer list(Call call, EventStore.Event event, Map<String, Object> entry, Map<String, Object> vars) {
        List<Map<String, Object>> documents = new ArrayList<>();
        for (Object doc : (List<Object>) EventStore.fill(entry.getOrDefault("documents", List.of()), vars)) {
            documents.add(json(doc));
        }
        if (entry.get("from") != null) {
            documents.addAll(events.stored(event, String.valueOf(entry.get("from"))));
        }
        String search = call.query.getOrDefault("search", "").toLowerCase(Locale.ENGLISH);
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> doc : documents) {
            boolean keep = search.isEmpty() || doc.values().stream()
                    .anyMatch(v -> v instanceof String && ((String) v).toLowerCase(Locale.ENGLISH).contains(search));
            for (Map.Entry<String, String> filter : call.query.entrySet()) {
                if (doc.containsKey(filter.getKey()) && !List.of(filter.getValue().split(",")).contains(String.valueOf(doc.get(filter.getKey())))) {
                    keep = false;
                }
            }
            if (keep) {
                kept.add(doc);
            }
        }
        if (!Boolean.TRUE.equals(entry.get("paged"))) {
            return Answer.ok(kept);
        }
        int size = Integer.parseInt(String.valueOf(entry.getOrDefault("page_size", 20)));
        int start = call.query.containsKey("bookmark") ? Integer.parseInt(call.query.get("bookmark")) : 0;
        int end = Math.min(kept.size(), start + size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("documents", start < end ? kept.subList(start, end) : List.of());
        page.put("bookmark", end < kept.size() ? String.valueOf(end) : "");
        return Answer.ok(page);
    }

    /**
     * The live-stream paths of one stream of live.json: the stream, its initial state, questions
     * (data ones and posted ones), poll votes (answered with the poll and its counts) and watching; the
     * initial state carries the poll its {@code active_poll} names as {@code poll.pollExecution}.
     */
    @SuppressWarnings("unchecked")
    private Answer liveStream(Call call, EventStore.Event event, String streamId, List<String> p, Map<String, Object> vars) {
        Object found = event.live.get(streamId);
        if (found == null) {
            return Answer.error(404, 404, "no live stream " + streamId);
        }
        Map<String, Object> stream = json(found);
        String what = p.isEmpty() ? "" : p.get(0);
        if (call.method.equals("GET") && what.isEmpty()) {
            return Answer.ok(EventStore.fill(stream.getOrDefault("stream", Map.of()), vars));
        }
        if (call.method.equals("GET") && what.equals("initial-state")) {
            Map<String, Object> state = new LinkedHashMap<>(json(EventStore.fill(stream.getOrDefault("initial_state", Map.of()), vars)));
            Object active = json(stream.getOrDefault("polls", Map.of())).get(String.valueOf(state.get("active_poll")));
            if (active != null) {
                state.put("poll", Map.of("pollExecution", EventStore.fill(active, vars)));
            }
            return Answer.ok(state);
        }
        if (what.equals("questions")) {
            if (call.method.equals("POST")) {
                return Answer.ok(events.store(event, "questions:" + streamId, call.body));
            }
            List<Object> questions = new ArrayList<>((List<Object>) EventStore.fill(stream.getOrDefault("questions", List.of()), vars));
            questions.addAll(events.stored(event, "questions:" + streamId));
            return Answer.ok(questions);
        }
        if (call.method.equals("POST") && what.equals("poll") && p.size() == 2) {
            Object poll = json(stream.getOrDefault("polls", Map.of())).get(p.get(1));
            if (poll == null) {
                return Answer.error(404, 404, "no poll " + p.get(1));
            }
            Map<String, Object> answer = new LinkedHashMap<>(json(EventStore.fill(poll, vars)));
            List<String> answerIds = new ArrayList<>();
            for (Object a : (List<Object>) answer.getOrDefault("answers", List.of())) {
                answerIds.add(String.valueOf(json(a).get("_id")));
            }
            String answerId = call.param("answerId");
            if (!answerIds.contains(answerId)) {
                return Answer.error(400, 400, "no answer " + answerId + " in poll " + p.get(1));
            }
            String collection = "poll:" + streamId + ":" + p.get(1);
            events.store(event, collection, Map.of("answerId", answerId));
            Map<String, Object> counts = new LinkedHashMap<>();
            for (String id : answerIds) {
                counts.put(id, Collections.frequency(events.stored(event, collection).stream().map(v -> v.get("answerId")).toList(), id));
            }
            answer.put("results", counts);
            return Answer.ok(answer);
        }
        if (call.method.equals("POST") && (what.equals("start-watching") || what.equals("stop-watching"))) {
            events.store(event, "watching:" + streamId, Map.of("action", what));
            long started = events.stored(event, "watching:" + streamId).stream().filter(v -> v.get("action").equals("start-watching")).count();
            long stopped = events.stored(event, "watching:" + streamId).size() - started;
            return Answer.ok(Map.of("watching", Math.max(0, started - stopped)));
        }
        return Answer.error(404, 404, "no endpoint " + call.method + " /" + call.rest(0));
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.put(k, v);
        }
        return out;
    }
}

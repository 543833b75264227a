package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in server's own rules, over HTTP on 127.0.0.1. */
public class StubServerTest {
    private StubServer server;
    private final HttpClient client = HttpClient.newHttpClient();

    @Before
    public void start() throws Exception {
        server = StubServer.start(StubServer.defaultDataDir());
    }

    @After
    public void stop() {
        server.stop();
    }

    private HttpResponse<String> call(String method, String path, Object body) throws Exception {
        HttpRequest.BodyPublisher publisher = body == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofByteArray(EventStore.JSON.writeValueAsBytes(body));
        return client.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/json").method(method, publisher).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static Map<?, ?> json(HttpResponse<String> response) throws Exception {
        return EventStore.JSON.readValue(response.body(), Map.class);
    }

    @Test
    public void signUpThenSignInGivesAToken() throws Exception {
        Map<String, String> account = Map.of("email", "Ann@Example.org", "password", "s3cret-pass", "branding", "default", "scheme", "default");
        assertEquals(200, call("POST", "/account/signup", account).statusCode());
        assertEquals(409, call("POST", "/account/signup", account).statusCode());
        assertEquals(true, json(call("GET", "account/exists?email=ann%40example.org", null)).get("exists"));

        HttpResponse<String> signIn = call("POST", "/account/signin", Map.of("email", "ann@example.org", "password", "s3cret-pass"));
        assertEquals(200, signIn.statusCode());
        assertNotNull(json(signIn).get("token"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        call("POST", "/account/signup", Map.of("email", "bob@example.org", "password", "right-one1"));
        HttpResponse<String> signIn = call("POST", "/account/signin", Map.of("email", "bob@example.org", "password", "wrong-one1"));
        assertEquals(401, signIn.statusCode());
        assertEquals(1703, json(signIn).get("error_code"));
    }

    @Test
    public void activationCodeMapsToItsEvent() throws Exception {
        Map<?, ?> nodeInfo = json(call("GET", "activate/DEM", null));
        assertEquals("demo", nodeInfo.get("event_id"));
        assertEquals(server.nodeUrl(), nodeInfo.get("node_url"));

        assertEquals(404, call("POST", "api/v1/eid/demo/activate", Map.of("code", "DEMO1999")).statusCode());
        Map<?, ?> event = json(call("POST", "api/v1/eid/demo/activate", Map.of("code", "demo2026", "pax_value", "v@example.org")));
        assertEquals("demo", event.get("eid"));
        assertEquals("Welcome to the Demo Congress", ((Map<?, ?>) ((Map<?, ?>) event.get("i18n")).get("en")).get("home.title"));
        Map<?, ?> user = json(call("GET", "api/v1/eid/demo/users/" + event.get("pid"), null));
        assertEquals("v@example.org", user.get("email"));
    }

    @Test
    public void emailPinTradesForAnInvitationToken() throws Exception {
        String temporary = (String) json(call("POST", "activation/email", Map.of("email", "visitor@example.org"))).get("token");
        assertEquals(400, call("POST", "tokens/invitations/validate", Map.of("token", temporary, "code", "x")).statusCode());
        Map<?, ?> validated = json(call("POST", "tokens/invitations/validate",
                Map.of("token", temporary, "code", server.lastPin("visitor@example.org"), "page", 0, "form", Map.of())));
        List<?> invitations = (List<?>) json(call("GET", "tokens/invitations?token=" + validated.get("token"), null)).get("invitations");
        assertEquals("DEMO2026", ((Map<?, ?>) invitations.get(0)).get("actcode"));
    }

    @Test
    public void postedFeedItemIsServedBack() throws Exception {
        Map<?, ?> posted = json(call("POST", "api/v1/eid/demo/appscripts/feed/post", Map.of("text", "Hello hall A")));
        assertEquals("Hello hall A", ((Map<?, ?>) posted.get("response")).get("text"));

        List<?> feed = (List<?>) json(call("POST", "api/v1/eid/demo/appscripts/feed/list", Map.of())).get("response");
        assertEquals(1, feed.size());
        assertEquals("Hello hall A", ((Map<?, ?>) feed.get(0)).get("text"));
        assertTrue(server.stored("demo", "feed").get(0).containsKey("_id"));
    }
}

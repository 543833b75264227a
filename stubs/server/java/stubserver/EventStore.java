// Stand-in for the per-event node servers: events read from data files, activations, app scripts, lists, posts.
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The events this server holds. Each event is a folder {@code data/events/<name>/} holding
 * {@code event.json} (eid, short_code, codes, invited: each invited address with its participant's pid,
 * and the "event", "user" and "session" answers;
 * optionally a "registration_form" that an e-mail activation asks of invitees not in "registered"),
 * and optionally {@code navs.json} (the bootstrap answer: NavDocs under "navs"), {@code i18n.json}
 * (translations, put where the event answer says "{{i18n}}"), {@code scripts.json} (app-script answers
 * by script path), {@code hooks.json} (on-load / on-show / on-hide answers), {@code lists.json}
 * (documents of the data-source and paged-list paths) and {@code live.json} (live streams by id).
 * String values may hold {{node_url}}, {{eid}}, {{pid}}, {{code}}, {{auth_key}}, {{private_key}},
 * {{pax_value}} and {{param:NAME}} (a posted parameter); they are filled in when answered.
 */
final class EventStore {
    static final ObjectMapper JSON = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One held event and everything posted to it. */
    static final class Event {
        final String eid;
        final String shortCode;
        final List<String> codes;
        /** Invited address -> pid of its participant, one fixed participant per address. */
        final Map<String, String> invited = new LinkedHashMap<>();
        final Map<String, Object> data;
        final Map<String, Object> navs;
        final Object i18n;
        final Map<String, Object> scripts;
        final Map<String, Object> hooks;
        final Map<String, Object> lists;
        final Map<String, Object> live;
        final Map<String, Participant> participants = new ConcurrentHashMap<>();
        final Map<String, List<Map<String, Object>>> collections = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> pushTokens = new ConcurrentHashMap<>();
        final Map<String, byte[]> media = new ConcurrentHashMap<>();
        final Map<String, String> mediaTypes = new ConcurrentHashMap<>();

        Event(Map<String, Object> data, Map<String, Object> navs, Object i18n, Map<String, Object> scripts,
              Map<String, Object> hooks, Map<String, Object> lists, Map<String, Object> live) {
            this.eid = String.valueOf(data.get("eid"));
            this.shortCode = String.valueOf(data.get("short_code")).toUpperCase(Locale.ENGLISH);
            this.codes = strings(data.get("codes"));
            if (data.get("invited") instanceof Map) {
                ((Map<?, ?>) data.get("invited")).forEach((email, pid) -> invited.put(String.valueOf(email), String.valueOf(pid)));
            }
            // an invitee's participant redeems the code its invitation carries
            invited.forEach((email, pid) -> participants.put(pid, new Participant(pid, codes.isEmpty() ? "" : codes.get(0), email)));
            this.data = data;
            this.navs = navs;
            this.i18n = i18n;
            this.scripts = scripts;
            this.hooks = hooks;
            this.lists = lists;
            this.live = live;
        }

        /** The pid of the participant invited at this address, or null. */
        String inviteePid(String email) {
            return invited.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(email)).map(Map.Entry::getValue).findFirst().orElse(null);
        }

        List<Map<String, Object>> collection(String name) {
            return collections.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    /** A visitor activated on an event: the keys the server handed out for that activation. */
    static final class Participant {
        final String pid;
        final String code;
        final String authKey;
        final String privateKey;
        final String paxValue;

        Participant(String pid, String code, String paxValue) {
            this.pid = pid;
            this.code = code;
            this.paxValue = paxValue;
            this.authKey = randomHex(16);
            this.privateKey = randomHex(16);
        }
    }

    private final Map<String, Event> events = new LinkedHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();
    private final String nodeUrl;

    EventStore(File dataDir, String nodeUrl) throws IOException {
        this.nodeUrl = nodeUrl;
        File[] dirs = new File(dataDir, "events").listFiles(File::isDirectory);
        if (dirs == null) {
            throw new IOException("no events folder in " + dataDir);
        }
        java.util.Arrays.sort(dirs);
        for (File dir : dirs) {
            Event event = new Event(read(dir, "event.json"), read(dir, "navs.json"),
                    new File(dir, "i18n.json").exists() ? JSON.readValue(new File(dir, "i18n.json"), Object.class) : Map.of(),
                    read(dir, "scripts.json"), read(dir, "hooks.json"), read(dir, "lists.json"), read(dir, "live.json"));
            events.put(event.eid, event);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(File dir, String name) throws IOException {
        File file = new File(dir, name);
        return file.exists() ? JSON.readValue(file, LinkedHashMap.class) : new LinkedHashMap<>();
    }

    String nodeUrl() {
        return nodeUrl;
    }

    Collection<Event> events() {
        return events.values();
    }

    Event event(String eid) {
        return events.get(eid);
    }

    /** The event whose short code is the first three letters of an activation code. */
    Event byShortCode(String shortCode) {
        String wanted = shortCode.toUpperCase(Locale.ENGLISH);
        return events.values().stream().filter(e -> e.shortCode.equals(wanted)).findFirst().orElse(null);
    }

    /** The first event of the data, if any. */
    Event first() {
        return events.values().stream().findFirst().orElse(null);
    }

    /** The events that invite this e-mail address. */
    List<Event> invitedEvents(String email) {
        List<Event> found = new ArrayList<>();
        for (Event event : events.values()) {
            if (event.inviteePid(email) != null) {
                found.add(event);
            }
        }
        return found;
    }

    /**
     * Activates a code on an event: the code must be one of the event's codes (compared without
     * case). Returns the participant it creates, with a pid no invitee holds, or null when the code
     * is not the event's.
     */
    synchronized Participant activate(Event event, String code, String paxValue) {
        if (code == null || event.codes.stream().noneMatch(c -> c.equalsIgnoreCase(code.trim()))) {
            return null;
        }
        String pid;
        do {
            pid = "p" + sequence.incrementAndGet();
        } while (event.participants.containsKey(pid));
        Participant participant = new Participant(pid, code.trim(), paxValue);
        event.participants.put(participant.pid, participant);
        return participant;
    }

    /** The event answer of an activation, with the participant's keys filled in. */
    Object activationAnswer(Event event, Participant participant) {
        return fill(event.data.get("event"), vars(event, participant, Map.of()));
    }

    /** Stores a posted item in a collection of the event, with an id and the time it came in. */
    synchronized Map<String, Object> store(Event event, String collection, Map<String, Object> item) {
        Map<String, Object> stored = new LinkedHashMap<>(item);
        stored.put("_id", collection + "-" + sequence.incrementAndGet());
        stored.put("created_at", java.time.Instant.now().toString());
        event.collection(collection).add(stored);
        return stored;
    }

    synchronized List<Map<String, Object>> stored(Event event, String collection) {
        return new ArrayList<>(event.collection(collection));
    }

    /**
     * The form an e-mail activation asks of an invitee not registered yet: the "registration_form" of
     * the first event inviting the address whose "registered" list and "registrations" collection lack
     * it; empty when there is none.
     */
    synchronized Map<String, Object> registrationForm(String email) {
        for (Event event : invitedEvents(email)) {
            Object form = event.data.get("registration_form");
            if (form instanceof Map && !registered(event, email)) {
                @SuppressWarnings("unchecked") Map<String, Object> fields = (Map<String, Object>) form;
                return fields;
            }
        }
        return Map.of();
    }

    /** Stores an invitee's answers to the registration form of each event that asks it of them. */
    synchronized void register(String email, Object answers) {
        for (Event event : invitedEvents(email)) {
            if (event.data.get("registration_form") instanceof Map && !registered(event, email)) {
                Map<String, Object> registration = new LinkedHashMap<>();
                registration.put("email", email);
                registration.put("form", answers instanceof Map ? answers : Map.of());
                event.collection("registrations").add(registration);
            }
        }
    }

    private boolean registered(Event event, String email) {
        return strings(event.data.get("registered")).stream().anyMatch(email::equalsIgnoreCase)
                || event.collection("registrations").stream().anyMatch(r -> email.equalsIgnoreCase(String.valueOf(r.get("email"))));
    }

    synchronized void drop(Event event, String collection) {
        event.collections.remove(collection);
    }

    synchronized String storeMedia(Event event, byte[] bytes, String contentType) {
        String id = "m" + sequence.incrementAndGet();
        event.media.put(id, bytes);
        event.mediaTypes.put(id, contentType);
        return id;
    }

    synchronized String registerPushToken(Event event, Map<String, Object> body) {
        String id = "t" + sequence.incrementAndGet();
        event.pushTokens.put(id, body);
        return id;
    }

    synchronized boolean removePushToken(Event event, String id) {
        return event.pushTokens.remove(id) != null;
    }

    Map<String, Object> vars(Event event, Participant participant, Map<String, Object> params) {
        Map<String, Object> vars = new LinkedHashMap<>();
        vars.put("node_url", nodeUrl);
        vars.put("eid", event.eid);
        vars.put("short_code", event.shortCode);
        vars.put("i18n", event.i18n);
        if (participant != null) {
            vars.put("pid", participant.pid);
            vars.put("code", participant.code);
            vars.put("auth_key", participant.authKey);
            vars.put("private_key", participant.privateKey);
            vars.put("pax_value", participant.paxValue == null ? "" : participant.paxValue);
        }
        params.forEach((k, v) -> vars.put("param:" + k, v));
        return vars;
    }

    /**
     * A copy of a data value with its placeholders filled: a string that is only "{{name}}" becomes
     * the value itself; inside a longer string it is replaced by the value's text.
     */
    @SuppressWarnings("unchecked")
    static Object fill(Object value, Map<String, Object> vars) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((k, v) -> out.put(k, fill(v, vars)));
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<Object>) value) {
                out.add(fill(v, vars));
            }
            return out;
        }
        if (value instanceof String) {
            String s = (String) value;
            if (s.startsWith("{{") && s.endsWith("}}") && s.indexOf("{{", 2) < 0 && vars.containsKey(s.substring(2, s.length() - 2))) {
                return vars.get(s.substring(2, s.length() - 2));
            }
            for (Map.Entry<String, Object> var : vars.entrySet()) {
                if (s.contains("{{" + var.getKey() + "}}")) {
                    s = s.replace("{{" + var.getKey() + "}}", String.valueOf(var.getValue()));
                }
            }
            return s;
        }
        return value;
    }

    static List<String> strings(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof List) {
            for (Object v : (List<?>) value) {
                out.add(String.valueOf(v));
            }
        }
        return out;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}

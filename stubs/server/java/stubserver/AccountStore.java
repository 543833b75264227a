// Stand-in for the account server's store: accounts from sign-up, sign-in tokens, e-mail pins, invitation tokens.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/** Accounts and the tokens handed out for them; e-mail addresses are compared without case. */
final class AccountStore {
    private final Map<String, String> lastResets = new LinkedHashMap<>();
    private static final class Account {
        final String email;
        final String branding;
        final String scheme;
        String salt;
        String hash;

        Account(String email, String branding, String scheme) {
            this.email = email;
            this.branding = branding;
            this.scheme = scheme;
        }
    }

    /** A pin sent to an e-mail address, waiting to be validated with its temporary token. */
    private static final class PendingPin {
        final String email;
        final String pin;

        PendingPin(String email, String pin) {
            this.email = email;
            this.pin = pin;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** token -> e-mail address: sign-in, sign-up, reset and invitation tokens. */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** temporary token -> pin waiting for validation. */
    private final Map<String, PendingPin> pins = new LinkedHashMap<>();
    private final Map<String, String> lastPins = new LinkedHashMap<>();

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ENGLISH);
    }

    synchronized boolean exists(String email) {
        return accounts.containsKey(key(email));
    }

    /** Creates the account and returns its first token, or null when the address is taken or empty. */
    synchronized String signUp(String email, String password, String branding, String scheme) {
        if (key(email).isEmpty() || password == null || password.isEmpty() || exists(email)) {
            return null;
        }
        Account account = new Account(key(email), branding, scheme);
        setPassword(account, password);
        accounts.put(account.email, account);
        return issueToken(account.email);
    }

    /** A new token when the password is the account's, else null. */
    synchronized String signIn(String email, String password) {
        Account account = accounts.get(key(email));
        if (account == null || password == null || !hash(account.salt, password).equals(account.hash)) {
            return null;
        }
        return issueToken(account.email);
    }

    /** A reset token for a known address (it stands for the mail the real server sends), else null. */
    synchronized String requestReset(String email) {
        String token = exists(email) ? issueToken(key(email)) : null;
        if (token != null) {
            lastResets.put(key(email), token);
        }
        return token;
    }

    /** The last reset token "mailed" to an address. */
    synchronized String lastReset(String email) {
        return lastResets.get(key(email));
    }

    /** Sets a new password on the account that the token belongs to; false for an unknown token. */
    synchronized boolean changePassword(String token, String newPassword) {
        Account account = accounts.get(tokens.get(token));
        if (account == null || newPassword == null || newPassword.isEmpty()) {
            return false;
        }
        setPassword(account, newPassword);
        return true;
    }

    /** A password is strong enough with 8 characters or more, holding letters and digits. */
    static boolean strongEnough(String password) {
        return password != null && password.length() >= 8 && password.chars().anyMatch(Character::isLetter)
                && password.chars().anyMatch(Character::isDigit);
    }

    /** Strength of a password, 0 (low) to 3 (very strong): one point each for 8+ characters, letters and digits, 12+ or a symbol. */
    static int score(String password) {
        if (password == null || password.length() < 8) {
            return 0;
        }
        boolean mixed = password.chars().anyMatch(Character::isLetter) && password.chars().anyMatch(Character::isDigit);
        boolean extra = password.length() >= 12 || password.chars().anyMatch(c -> !Character.isLetterOrDigit(c));
        return 1 + (mixed ? 1 : 0) + (extra ? 1 : 0);
    }

    /** Starts an e-mail activation: a six-digit pin for the address and the temporary token it goes with. */
    synchronized String sendPin(String email) {
        String pin = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        String temporaryToken = EventStore.randomHex(12);
        pins.put(temporaryToken, new PendingPin(key(email), pin));
        lastPins.put(key(email), pin);
        return temporaryToken;
    }

    /** The last pin sent to an address (what the visitor reads in the mail). */
    synchronized String lastPin(String email) {
        return lastPins.get(key(email));
    }

    /** Trades a temporary token and its pin for an invitation token; null when they don't match. */
    synchronized String validatePin(String temporaryToken, String pin) {
        PendingPin pending = pins.get(temporaryToken);
        if (pending == null || pin == null || !pending.pin.equals(pin.trim())) {
            return null;
        }
        pins.remove(temporaryToken);
        return issueToken(pending.email);
    }

    synchronized boolean revoke(String token) {
        return tokens.remove(token) != null;
    }

    /** The e-mail address a token was issued for, or null. */
    synchronized String emailOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    private String issueToken(String email) {
        String token = EventStore.randomHex(16);
        tokens.put(token, email);
        return token;
    }

    private static void setPassword(Account account, String password) {
        account.salt = EventStore.randomHex(8);
        account.hash = hash(account.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

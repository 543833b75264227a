package o;

import java.security.SecureRandom;

/**
 * Hands out the random tokens paired with new ids in {@link IdTokenPair}.
 */
final class TokenSource {
    static final TokenSource instance = new TokenSource();

    private final SecureRandom random = new SecureRandom();

    /** 16 random bytes as lower-case hex: never holds the pair's ";" separator. */
    String nextToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(32);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

/*
 * Lock settings mapped by Jackson, with the lock password under the JSON key code and the
 * fingerprint flag under fingerprint. The no-argument constructor lets Jackson create instances.
 * Both other constructors reject a null password with a RuntimeException, and the one-argument
 * form leaves useFingerprint false.
 */
package app;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LockCredentials {
    @JsonProperty("code")
    public String lockPassword;

    @JsonProperty("fingerprint")
    public boolean useFingerprint;

    public LockCredentials() {
    }

    public LockCredentials(String lockPassword, boolean useFingerprint) {
        if (lockPassword == null) {
            throw new RuntimeException("lockPassword is null");
        }

        this.lockPassword = lockPassword;
        this.useFingerprint = useFingerprint;
    }

    public LockCredentials(String lockPassword) {

        if (lockPassword == null) {
            throw new RuntimeException("lockPassword cannot be NULL!");
        }

        this.lockPassword = lockPassword;
    }
}

/*
 * Generates an AES key in the Android keystore that can only be used after the user authenticates,
 * then prepares an AES/CBC/PKCS7Padding cipher in encrypt mode with that key. The constructor does
 * all the work: it creates the key under the alias "lock_key", and initCipher reads it back by the
 * same alias. Only a successfully initialised cipher is wrapped in a
 * FingerprintManager.CryptoObject and passed to the view.
 */
package app;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import o.AppLog;
import shared.FingerprintContract;

public final class FingerprintCryptoInitializer implements FingerprintContract.Presenter
{
    private static final String TAG;
    /**
     * Set only inside initCipher; if key generation fails, it stays null and the view is never
     * given a crypto object.
     */
    private Cipher cipher;
    
    static {
        TAG = "FingerprintPresenter";
    }
    
    public FingerprintCryptoInitializer(final FingerprintContract.FingerprintView view) {
        try {
            final KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
            instance.load(null);
            // The key is generated under the alias "lock_key", which is the alias initCipher later
            // reads back.
            final KeyGenerator instance2 = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purposes 3 = encrypt | decrypt; the key is only usable after user authentication.
            instance2.init(new KeyGenParameterSpec.Builder("lock_key", 3).setBlockModes(new String[] { "CBC" }).setUserAuthenticationRequired(true).setEncryptionPaddings(new String[] { "PKCS7Padding" }).build());
            instance2.generateKey();
            // The view receives a CryptoObject only when initCipher returns true; otherwise it
            // receives nothing.
            if (this.initCipher()) {
                view.setCryptoObject(new FingerprintManager.CryptoObject(this.cipher));
            }
        }
        catch (NoSuchProviderException | NoSuchAlgorithmException | KeyStoreException | IOException | CertificateException | InvalidAlgorithmParameterException ex) {
            // Key generation failures are logged rather than thrown, so construction still
            // completes normally.
            AppLog.log(FingerprintCryptoInitializer.TAG, "Fingerprint auth is not available, was not able to generate a key " + ex);
        }
    }
    
    /**
     * Loads the stored key and initialises the cipher field with it, returning true on success and
     * false when the cipher transformation is unavailable.
     */
    private boolean initCipher() {
        final SecretKey key;
        try {
            final KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
            instance.load(null);
            key = (SecretKey)instance.getKey("lock_key", null);
        }
        catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException ex) {
            // Rethrown unchecked, this escapes the constructor, because the constructor's catch
            // clause does not list RuntimeException.
            throw new RuntimeException("Failed to init Cipher", ex);
        }
        // Mode 1 is Cipher.ENCRYPT_MODE, and the transformation matches the key's CBC block mode
        // and PKCS7 padding.
        try {
            (this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")).init(1, key);
            return true;
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
            // An unsupported transformation is not fatal: the caller just skips setting the crypto
            // object.
            return false;
        }
        catch (InvalidKeyException ex) {
            // A key that cannot be used for encryption is rethrown unchecked and also escapes the
            // constructor.
            throw new RuntimeException("Failed to init Cipher", ex);
        }
    }
}

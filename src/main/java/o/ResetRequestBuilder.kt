package o

import android.util.Base64
import com.prirero.android.utils.ObjectMapperFactory
import org.json.JSONObject
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.function.Supplier
import javax.crypto.Cipher

/**
 * Builds app-lock reset requests: the payload is encrypted with the given RSA public key, and the
 * request goes to this installation's app id.
 */
class ResetRequestBuilder(val idSource: Supplier<String>) {

    /** The JSON body carrying the encrypted payload; null when there is no payload to send. */
    fun buildBody(encryptedPayload: String?): JSONObject? {
        if (encryptedPayload.isNullOrEmpty()) return null
        return JSONObject().put("app_id", idSource.get()).put("payload", encryptedPayload)
    }

    companion object {
        @JvmStatic
        fun create() = ResetRequestBuilder(Supplier { AppIdentity.appId() })

        /** The payload's JSON, RSA-encrypted with the Base64 X.509 public key, as Base64; null if that fails. */
        @JvmStatic
        fun encrypt(payload: ResetPayload, publicKey: String): String? = try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val json = ObjectMapperFactory.getMapper().writeValueAsBytes(payload)
            Base64.encodeToString(cipher.doFinal(json), Base64.NO_WRAP)
        } catch (e: Exception) {
            common.ErrorReporter.report(e)
            null
        }
    }
}

/*
 * Encrypts byte arrays with RSA-OAEP under a Base64 X.509 public key that is read from the
 * library's encryption config on each call. The optional constructor key is parsed once, as Base64
 * PKCS#8.
 */
package crypto

import library.LibraryInterface

import android.util.Base64

import java.security.KeyFactory
import java.security.PrivateKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

class RsaEncryptor(private val libraryInterface: LibraryInterface, privateKey: ByteArray? = null) {
    /**
     * A malformed key throws while the object is being built. Null input leaves this field null.
     */
    private val privateKey: PrivateKey? = privateKey?.let { _privateKey ->
        PKCS8EncodedKeySpec(Base64.decode(_privateKey, Base64.DEFAULT)).let {
            KeyFactory.getInstance("RSA").generatePrivate(it)
        }
    }

    fun encrypt(data: ByteArray?): ByteArray? {
        val key = libraryInterface.encryptionConfig().publicKey()
        // A missing key or null data returns null instead of throwing.
        if (null == key || null == data) return null
        val rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        // This spells out SHA-256 for MGF1 as well, because the transformation name alone lets
        // some providers use SHA-1 for MGF1.
        val oaepParams = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT)
        val publicKeyBytes = Base64.decode(key, Base64.DEFAULT)
        val x509KeySpec = X509EncodedKeySpec(publicKeyBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        val publicKey = keyFactory.generatePublic(x509KeySpec)
        rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepParams)
        // OAEP takes a single block. With a 2048-bit key, the input can be at most 256 - 2*32 - 2
        // = 190 bytes, and larger input throws.
        return rsaCipher.doFinal(data)
    }

    companion object

}

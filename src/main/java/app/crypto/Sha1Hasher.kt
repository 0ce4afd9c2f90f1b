/*
 * Computes SHA-1 digests of strings as lowercase hex text: sha1 passes the algorithm name to
 * digestHex, which hashes the string's UTF-8 bytes.
 */
package app.crypto

import app.codec.toLowerCaseLocale
import java.security.KeyStore
import java.security.MessageDigest
import javax.crypto.Cipher

object Sha1Hasher {
    private var transformation = "RSA/ECB/PKCS1Padding"

    private val unused  = Cipher.getInstance(transformation)

    private val keyStore = loadKeyStore()

    private fun loadKeyStore(): KeyStore {
        val ks = KeyStore.getInstance("AndroidKeyStore")
        ks.load(null)
        return ks
    }

    private fun digestHex(type: String, input: String): String {
        val md = MessageDigest.getInstance(type)
        // Each byte becomes two uppercase hex digits through %02X, so a 20-byte SHA-1 digest
        // yields 40 characters before toLowerCaseLocale runs.
        return md.digest(input.toByteArray())
            .joinToString("") { "%02X".format(it) }
            .toLowerCaseLocale()
    }

    @JvmStatic
    fun sha1(input: String): String = digestHex("SHA-1", input)
}

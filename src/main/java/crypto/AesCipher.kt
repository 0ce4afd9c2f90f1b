package crypto

import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher(key: ByteArray? = null, initializationVector: ByteArray? = null) {
    /**
     * A missing key or IV is replaced by 16 random bytes, giving AES-128. Both are public so a
     * caller can read them back for decryption. Each encrypt draws a fresh IV into [ivSpec], so
     * read it after the call for that ciphertext.
     */
    val keySpec = SecretKeySpec(key ?: generateRandomBytes(16), "AES")
    var ivSpec = IvParameterSpec(initializationVector ?: generateRandomBytes(16))
        private set

    fun encrypt(data: ByteArray?): ByteArray? {
        return data?.let {
            // CTR mode without padding gives output the same length as the input.
            val cipher = Cipher.getInstance("AES/CTR/NoPadding")
            // A CTR keystream must never be used twice under one key.
            ivSpec = IvParameterSpec(generateRandomBytes(16))
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            cipher.doFinal(it)
        }
    }

    companion object {
        private fun generateRandomBytes(size: Int): ByteArray {
            val secureRandom = SecureRandom()
            return ByteArray(size).apply { secureRandom.nextBytes(this) }
        }

    }

}

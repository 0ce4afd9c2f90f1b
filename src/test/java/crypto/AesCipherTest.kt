package crypto

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Each message that AesCipher encrypts gets its own IV, which the caller reads back from ivSpec to decrypt it. */
class AesCipherTest {

    @Test
    fun twoEncryptionsWithOneCipherUseTwoIvs() {
        val aes = AesCipher()
        val first = aes.encrypt("same event".toByteArray())!!
        val firstIv = aes.ivSpec
        val second = aes.encrypt("same event".toByteArray())!!

        assertFalse(first.contentEquals(second))
        fun decrypt(data: ByteArray, iv: IvParameterSpec) =
            String(Cipher.getInstance("AES/CTR/NoPadding").apply { init(Cipher.DECRYPT_MODE, aes.keySpec, iv) }.doFinal(data))
        assertEquals("same event", decrypt(first, firstIv))
        assertEquals("same event", decrypt(second, aes.ivSpec))
    }
}

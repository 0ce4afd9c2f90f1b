package app.isr

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The vault's documents come encrypted in the AES Crypt format with their secret as password: the ISR viewer gets
 * the PDF back with the right secret, nothing with a wrong one, and the encrypted download is removed either way.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DocumentDecryptorTest {

    private val cacheDir = Files.createTempDirectory("isr").toFile()

    private fun download(bytes: ByteArray) = File(cacheDir, "encrypted.tmp").apply { writeBytes(bytes) }

    @Test
    fun theRightSecretGivesThePdfAndAWrongOneNothing() {
        val pdf = "%PDF-1.4 individual social report".toByteArray()
        val decryptor = DocumentDecryptor(cacheDir)

        val encrypted = download(aesCrypt(pdf, "s3cret"))
        assertEquals(String(pdf), String(decryptor.decrypt(encrypted, "s3cret")!!.readBytes()))
        assertFalse(encrypted.exists())

        val again = download(aesCrypt(pdf, "s3cret"))
        assertNull(decryptor.decrypt(again, "wrong"))
        assertFalse(again.exists())
    }
}

/** An AES Crypt version 2 file of [content] under [password], as the vault writes it. */
internal fun aesCrypt(content: ByteArray, password: String): ByteArray {
    val outerIv = ByteArray(16) { it.toByte() }
    val innerIv = ByteArray(16) { (it + 40).toByte() }
    val innerKey = ByteArray(32) { (it * 3).toByte() }
    var key = outerIv.copyOf(32)
    val sha = MessageDigest.getInstance("SHA-256")
    repeat(8192) { sha.reset(); sha.update(key); sha.update(password.toByteArray(Charsets.UTF_16LE)); key = sha.digest() }
    fun cbc(k: ByteArray, iv: ByteArray, data: ByteArray) = Cipher.getInstance("AES/CBC/NoPadding")
        .apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(k, "AES"), IvParameterSpec(iv)) }.doFinal(data)
    fun hmac(k: ByteArray, data: ByteArray) = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(k, "HmacSHA256")) }.doFinal(data)
    val sealed = cbc(key, outerIv, innerIv + innerKey)
    val padded = content.copyOf((content.size + 15) / 16 * 16)
    val body = cbc(innerKey, innerIv, padded)
    return ByteArrayOutputStream().apply {
        write("AES".toByteArray()); write(2); write(0); write(byteArrayOf(0, 0))
        write(outerIv); write(sealed); write(hmac(key, sealed))
        write(body); write(content.size % 16); write(hmac(innerKey, body))
    }.toByteArray()
}

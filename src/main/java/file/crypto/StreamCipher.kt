/*
 * process reads the file once, in order. It checks the magic and version, skips any version-2
 * extensions, and reads the IV, the sealed key and the key's HMAC. It then checks that HMAC under
 * the key deriveKey builds from the password and IV, unseals the content key, and streams the
 * content through a CBC cipher and a running HMAC. headerLength counts every header byte read, so
 * the content size can be worked out from the caller's total length.
 */
package file.crypto

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Reads a password-encrypted document in the AES Crypt file format (versions 1 and 2): a header
 * with a random IV, the file's own AES-256 key and IV sealed under a key derived from the
 * password, the content in AES-256-CBC blocks, and an HMAC-SHA256 over each sealed part.
 */
class StreamCipher(private val verbose: Boolean, password: String) {

    /**
     * The password is encoded once as UTF-16LE, the form deriveKey hashes in every round.
     */
    private val passwordBytes = password.toByteArray(Charsets.UTF_16LE)

    /** Deciphers the [length] bytes of [input] into [output]; a wrong password or altered file throws IOException. */
    fun process(length: Long, input: InputStream, output: OutputStream) {
        val data = DataInputStream(input)
        val magic = ByteArray(3).also { data.readFully(it) }
        if (String(magic, Charsets.US_ASCII) != "AES") throw IOException("Not an AES Crypt file")
        val version = data.readUnsignedByte()
        if (version !in 1..2) throw IOException("Unsupported AES Crypt version $version")
        data.readUnsignedByte()
        var headerLength = 5L
        if (version == 2) {
            while (true) {
                val extensionLength = data.readUnsignedShort()
                // Each extension adds its 2-byte length plus its body, and the closing zero length
                // still adds 2.
                headerLength += 2 + extensionLength
                if (extensionLength == 0) break
                data.skipBytes(extensionLength)
            }
        }
        if (verbose) app.logging.Logger.log("AES Crypt version $version")
        val outerIv = ByteArray(BLOCK).also { data.readFully(it) }
        val sealedKey = ByteArray(BLOCK + KEY).also { data.readFully(it) }
        val sealedKeyMac = ByteArray(KEY).also { data.readFully(it) }
        // The 16-byte IV, 48-byte sealed key and 32-byte HMAC add 96 more header bytes.
        headerLength += BLOCK + BLOCK + KEY + KEY

        val passwordKey = deriveKey(outerIv)
        // The HMAC is checked before decrypting, so a wrong password fails here rather than
        // producing garbage.
        if (!mac(passwordKey).doFinal(sealedKey).contentEquals(sealedKeyMac)) {
            throw IOException("Message has been altered or password is incorrect")
        }
        // Of the 48 unsealed bytes, the first 16 are the content IV and the last 32 are the
        // content key.
        val innerKeyAndIv = cipher(passwordKey, outerIv).doFinal(sealedKey)
        val innerIv = innerKeyAndIv.copyOfRange(0, BLOCK)
        val innerKey = innerKeyAndIv.copyOfRange(BLOCK, BLOCK + KEY)

        // Example: a version-2 header with only the closing extension is 103 bytes, so a 168-byte
        // file leaves 168 - 103 - 1 - 32 = 32 content bytes, which is two blocks.
        val contentLength = length - headerLength - 1 - KEY
        if (contentLength < 0 || contentLength % BLOCK != 0L) throw IOException("Truncated AES Crypt file")
        val contentCipher = cipher(innerKey, innerIv)
        val contentMac = mac(innerKey)
        val block = ByteArray(BLOCK)
        val blocks = contentLength / BLOCK
        var plain = ByteArray(0)
        for (index in 0 until blocks) {
            // Each block's plaintext is written only after the next block has been read, so the
            // last block can still be cut to its true length.
            if (index > 0) output.write(plain)
            data.readFully(block)
            contentMac.update(block)
            plain = contentCipher.update(block)
        }
        // A zero byte means the last block is full; with 5, the two-block example above yields 16
        // + 5 = 21 bytes.
        val lastBlockLength = data.readUnsignedByte().let { if (it == 0) BLOCK else it }
        if (blocks > 0) output.write(plain, 0, lastBlockLength)
        val expectedMac = ByteArray(KEY).also { data.readFully(it) }
        if (!contentMac.doFinal().contentEquals(expectedMac)) {
            throw IOException("Message has been altered or password is incorrect")
        }
    }

    /** SHA-256 applied 8192 times over the IV (zero-padded to 32 bytes) and the UTF-16LE password. */
    private fun deriveKey(iv: ByteArray): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        var key = iv.copyOf(KEY)
        repeat(8192) {
            digest.reset()
            digest.update(key)
            digest.update(passwordBytes)
            key = digest.digest()
        }
        return key
    }

    private fun cipher(key: ByteArray, iv: ByteArray): Cipher =
        Cipher.getInstance("AES/CBC/NoPadding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        }

    private fun mac(key: ByteArray): Mac =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }

    private companion object {
        const val BLOCK = 16
        const val KEY = 32
    }
}

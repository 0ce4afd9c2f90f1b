/*
 * Wraps Android Base64 decoding; the TextEncoder encode() entry point decodes with Base64.DEFAULT
 * flags.
 */
package app.common

import android.util.Base64

class Base64Decoder : TextEncoder {
    fun decodeWithFlags(input: String, flags: Int): ByteArray {
        return Base64.decode(input, flags)
    }

    override fun encode(input: String): ByteArray {
        return decodeWithFlags(input, Base64.DEFAULT)
    }
}

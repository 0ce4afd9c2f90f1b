/*
 * Converts a string into bytes. The encoding depends on the implementation.
 */
package app.common

internal interface TextEncoder {
    fun encode(data: String): ByteArray
}

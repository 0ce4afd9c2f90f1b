/*
 * Splits a JWT-style string on dots and Base64url-decodes its first two segments as JSON,
 * producing a JWToken of a string map, a JWTPayload and the third segment kept as raw text. An
 * empty token or one with other than three segments gives null; a segment whose Base64 or JSON
 * step fails is logged and that field becomes null, while the token itself is still returned.
 */
package app.wallet3

import app.logging.Logger
import hr.vellenex.core.remotemodels.oauth.JWTPayload
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@OptIn(ExperimentalEncodingApi::class)
class JwtDecoder(
    private val jsonParser: Json,
) {

    private companion object

    /**
     * Decodes the segment as URL-safe Base64 and returns the UTF-8 text; on either caught
     * exception it logs and returns an empty string instead of throwing.
     */
    private fun decodeBase64(string: String): String {
        try {
            val decoded = Base64.UrlSafe.decode(string)
            return String(decoded, Charset.forName("UTF-8"))
        } catch (e: IllegalArgumentException) {
            Logger.instance.logError(e, "Received bytes didn't correspond to a valid Base64 encoded string.")
        } catch (e: UnsupportedEncodingException) {
            Logger.instance.logError(e, "Device doesn't support UTF-8 charset encoding.")
        }
        return ""
    }

    /**
     * Trailing empty pieces are dropped, so "h.p.s" gives three parts but "h.p." gives two and
     * decode rejects it.
     */
    private fun splitToken(token: String): Array<String> {
        return token.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    fun decode(token: String): JWToken? {
        if (token.isEmpty()) {
            return null
        }

        val parts = splitToken(token)
        if (parts.size != 3) {
            Logger.instance.logWarning("The token was expected to have 3 parts, but got ${parts.size}.")
            return null
        }

        // Header part, parsed as a flat string map
        val map = decodeBase64(parts[0]).let {
            try {
                jsonParser.decodeFromString<Map<String, String>?>(it)
            } catch (e: IllegalArgumentException) {
                Logger.instance.logError(e, "The token's payload had an invalid JSON format.")
                null
            }
        }

        val payload = decodeBase64(parts[1]).let {
            try {
                jsonParser.decodeFromString<JWTPayload?>(it)
            } catch (e: IllegalArgumentException) {
                Logger.instance.logError(e, "The token's payload had an invalid JSON format.")
                null
            }
        }

        val signature = parts[2]

        return JWToken(
            map,
            payload,
            signature
        )
    }
}

package jwt

import X5.s_2
import okio.ByteString
import zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.jwt.ProactiveMessageResponse

internal class JwtPayloadParser(private val moshi: s_2) {
  fun parsePayload(
    jwt: String
  ): ProactiveMessageResponse? {
    // A token with no '.' throws IndexOutOfBoundsException; a payload that isn't valid Base64
    // falls back to an empty string.
    val base64Payload =
      jwt
        .split('.')[1] // Will access JWT payload in the middle of the token after period
        .let { ByteString.decodeBase64(it) }
        ?.string(Charsets.UTF_8)
        ?: ""

    return moshi.c(ProactiveMessageResponse::class.java).c(base64Payload)
  }
}

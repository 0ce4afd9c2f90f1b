package emoji

import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.core.remotemodels.messaging.LocalizedShortCodes

/**
 * The emojis that a channel's avatar may show, each known by its short code point (the hex code point that the
 * messaging server keeps).
 */
class EmojiManager {
    val emojis: List<Emoji> = CODE_POINTS.mapIndexed { position, (codePoint, name) ->
        Emoji(
            shortCodePoint = codePoint.toString(16),
            codePoint = String(Character.toChars(codePoint)),
            localizedShortCodes = listOf(LocalizedShortCodes("en", listOf(name))),
            fallbackPosition = position,
        )
    }

    /** The emoji whose short code point is [shortCode], null when it is not known. */
    fun findEmoji(shortCode: String): Emoji? = emojis.find { it.shortCodePoint == shortCode }

    private companion object {
        val CODE_POINTS = listOf(
            0x1F600 to "grinning", 0x1F60E to "sunglasses", 0x1F973 to "partying_face", 0x1F914 to "thinking",
            0x1F44D to "thumbsup", 0x1F44F to "clap", 0x1F64C to "raised_hands", 0x1F4AA to "muscle",
            0x2764 to "heart", 0x1F525 to "fire", 0x2B50 to "star", 0x1F389 to "tada",
            0x1F680 to "rocket", 0x1F4A1 to "bulb", 0x1F4AC to "speech_balloon", 0x1F4E2 to "loudspeaker",
            0x1F3C6 to "trophy", 0x1F3AF to "dart", 0x1F4BC to "briefcase", 0x1F4C8 to "chart",
            0x2615 to "coffee", 0x1F355 to "pizza", 0x26BD to "soccer", 0x1F3B5 to "music",
            0x1F30D to "earth", 0x1F331 to "seedling", 0x1F436 to "dog", 0x1F431 to "cat",
        )
    }
}

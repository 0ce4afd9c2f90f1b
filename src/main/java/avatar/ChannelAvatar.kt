package avatar

/**
 * A channel's picture: an uploaded image, or an emoji on a background colour.
 */
sealed class ChannelAvatar {
    data class Url(val url: String) : ChannelAvatar()
    data class Emoji(val shortCode: String, val backgroundHexColor: String) : ChannelAvatar()
}

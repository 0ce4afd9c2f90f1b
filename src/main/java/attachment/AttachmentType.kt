package attachment

/**
 * What a chat message's attachment holds; the attachment screen opens by its name.
 */
enum class AttachmentType {
    IMAGE,
    VIDEO,
    GIF,
    FILE,
    LINK_PREVIEW,
}

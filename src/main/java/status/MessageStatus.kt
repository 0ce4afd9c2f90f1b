package status

/**
 * Where a message stands on its way to the server: written here and waiting, accepted, or refused.
 * Room keeps it in the RoomMessage.messageStatus column under its name.
 */
enum class MessageStatus {
    PENDING,
    SENT,
    FAILED,
}

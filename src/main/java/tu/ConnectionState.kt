package tu

/** Where the messaging client's connection to the messaging server stands. */
enum class ConnectionState {
    Disconnected,
    Connected,
    /** Connected before and connecting again: messages can still be written and sent. */
    Reconnecting,
}

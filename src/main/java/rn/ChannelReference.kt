package rn

/** A channel that the server names for a celebration: its id and type's value. */
@kotlinx.serialization.Serializable
data class ChannelReference(val id: String, val type: String)

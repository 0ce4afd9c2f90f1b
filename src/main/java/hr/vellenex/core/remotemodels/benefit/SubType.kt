package hr.vellenex.core.remotemodels.benefit

import kotlinx.serialization.Serializable

/** The sub type of a wallet that a transaction touched, as the backend sends it (a gift occasion's name). */
@Serializable
@JvmInline
value class SubType(val value: String)

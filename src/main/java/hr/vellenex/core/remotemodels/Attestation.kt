package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

/** The attestation text that a wallet's holder agrees to before activating it. */
@Serializable
data class Attestation(val text: String)

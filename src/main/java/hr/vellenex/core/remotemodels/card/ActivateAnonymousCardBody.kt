/*
 * Serializes only its private TokenBody, as a single field of a JSON object.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ActivateAnonymousCardBody(@SerialName("anonymous_lunchr_card") private val card: TokenBody)

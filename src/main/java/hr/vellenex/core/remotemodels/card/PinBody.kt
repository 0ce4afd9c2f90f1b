/*
 * Request body nesting a TokenBody under "lunchr_card", defaulting to TokenBody(null).
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PinBody(@SerialName("lunchr_card") private val card: TokenBody = TokenBody(null))

/*
 * Request body nesting a ReasonBody under the "lunchr_card" key.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DecommissionBody(@SerialName("lunchr_card") private val card: ReasonBody)

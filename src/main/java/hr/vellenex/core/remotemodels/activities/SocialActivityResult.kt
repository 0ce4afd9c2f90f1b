/*
 * Holds one SocialActivity, decoded from the JSON field "activity".
 */
package hr.vellenex.core.remotemodels.activities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SocialActivityResult(

    @SerialName("activity")
    val socialActivity: SocialActivity
)

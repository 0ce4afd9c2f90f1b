package hr.vellenex.core.remotemodels.activities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Results of loading social activities
 */
@Serializable
data class SocialActivitiesResult(
    @SerialName("activities")
    val socialActivities: List<SocialActivity>
)

/*
 * Wraps the decoded list of activity previews found under the JSON key activities.
 */
package hr.vellenex.core.remotemodels.activities

import kotlinx.serialization.Serializable

@Serializable
data class SocialActivityPreviewResult(
    val activities: List<SocialActivityPreview>
)

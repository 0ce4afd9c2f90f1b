/*
 * Decoded payload pairing event previews with social activity previews; both lists are required
 * keys and private.
 */
package hr.vellenex.core.remotemodels.home

import hr.vellenex.core.remotemodels.activities.SocialActivityPreview
import hr.vellenex.core.remotemodels.event.EventPreview
import kotlinx.serialization.Serializable

@Serializable
data class AboutMe(
  private val events: List<EventPreview>,
  private val activities: List<SocialActivityPreview>,
)

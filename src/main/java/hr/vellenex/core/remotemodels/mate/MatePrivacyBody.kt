/*
 * A body carrying a privacy status under the same event_mode key as MatePrivacy, defaulting to
 * UNKNOWN; it is not Parcelable, and equality and hashing use only the status.
 */
package hr.vellenex.core.remotemodels.mate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MatePrivacyBody(
  @SerialName("event_mode")
  val event: MatePrivacyStatus = MatePrivacyStatus.UNKNOWN
) {
  override fun equals(other: Any?): Boolean {
    return when {
      this === other -> true
      other !is MatePrivacyBody -> false
      else -> this.event == other.event
    }
  }

  override fun hashCode(): Int {
    return this.event.hashCode()
  }

  override fun toString(): String {
    return "MatePrivacyBody(event=$event)"
  }
}

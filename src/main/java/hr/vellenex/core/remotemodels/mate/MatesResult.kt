/*
 * Wraps the list of Mate objects under the JSON key mates; list equality compares elements in
 * order, so the same mates in another order are not equal.
 */
package hr.vellenex.core.remotemodels.mate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MatesResult(
  @SerialName("mates")
  val mates: List<Mate>
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MatesResult) return false

    if (this.mates != other.mates) return false

    return true
  }

  override fun hashCode(): Int {
    return this.mates.hashCode()
  }

  override fun toString(): String {
    return "MatesResult(mates=$mates)"
  }
}

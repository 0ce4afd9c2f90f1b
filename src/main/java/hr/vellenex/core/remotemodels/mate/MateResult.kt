/*
 * Wraps the single Mate found under the JSON key mate; equality and hashing delegate to that Mate,
 * so they reach only as deep as Mate's own equals and hashCode.
 */
package hr.vellenex.core.remotemodels.mate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MateResult(
  @SerialName("mate")
  val mate: Mate
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MateResult) return false

    if (this.mate != other.mate) return false

    return true
  }

  override fun hashCode(): Int {
    return this.mate.hashCode()
  }

  override fun toString(): String {
    return "MateResult(mate=$mate)"
  }
}

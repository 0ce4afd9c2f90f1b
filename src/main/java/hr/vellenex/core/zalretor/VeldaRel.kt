/*
 * Navigation target that carries a request key and a list of ProgramEntity. Equality and hashing
 * cover both fields, and the list is compared element by element in order.
 */
package hr.vellenex.core.zalretor

import hr.vellenex.core.remotemodels.program.ProgramEntity

class VeldaRel(
    val requestKey: String,
    val programs: List<ProgramEntity>,
) : NavigationDestination() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VeldaRel) return false

    if (requestKey != other.requestKey) return false
    if (programs != other.programs) return false

    return true
  }

  override fun hashCode(): Int {
    var result = requestKey.hashCode()
    result = 31 * result + programs.hashCode()
    return result
  }

  override fun toString(): String {
    return "VeldaRel(requestKey=$requestKey, programs=$programs)"
  }
}

/*
 * Wraps the list of pot category settings decoded from JSON, which is empty when the key is
 * absent. Equality and hash follow the list, so both the order of the entries and each entry's
 * equals matter.
 */
package hr.vellenex.core.remotemodels.activities

import kotlinx.serialization.Serializable

@Serializable
class PotSettings(
  val categories: List<PotCategorySettings> = emptyList(),
) {
	override fun equals(other: Any?): Boolean {
		if(this === other) return true
		if(other !is PotSettings) return false
		
		return categories == other.categories
	}
	
	override fun hashCode(): Int {
		return categories.hashCode()
	}
	
	override fun toString(): String {
		return "PotSettings(categories=$categories)"
	}
}

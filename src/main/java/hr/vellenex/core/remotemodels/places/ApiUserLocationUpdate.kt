/*
 * Describes a change to one saved location for kotlinx.serialization: its uuid plus an optional
 * new name and default flag, each written under a snake_case JSON key. Equality, hashing and text
 * output are written by hand over all three fields, so two updates are equal only when uuid, name
 * and flag all agree.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApiUserLocationUpdate(
    // Transient for Java serialization only; still written by kotlinx.serialization
    @kotlin.jvm.Transient
    @SerialName(CONST_UUID) val uuid: String = "",
    @SerialName(CONST_NAME) private val name: String? = null,
    @SerialName(CONST_IS_DEFAULT) private val isDefault: Boolean? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiUserLocationUpdate) return false

        if (uuid != other.uuid) return false
        if (name != other.name) return false
        if (isDefault != other.isDefault) return false

        return true
    }

    override fun hashCode(): Int {
        // A null name or flag adds 0, which keeps hashing consistent with equals, where two nulls
        // compare equal.
        var result = uuid.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (isDefault?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "ApiUserLocationUpdate(uuid=$uuid, name=$name, isDefault=$isDefault)"
    }

    companion object {
        private const val CONST_UUID = "uuid"
        private const val CONST_NAME = "name"
        private const val CONST_IS_DEFAULT = "is_default"
    }
}

/*
 * Serializable named group of filters, identified by a string id wrapped in its own type.
 */
package hr.vellenex.core.remotemodels.places

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@Serializable
data class ApiFilterSection(
    val id: Id,
    val name: String,
    val filters: List<ApiFilter>,
) {
    /**
     * Serialized as the bare string value, not as a nested object.
     */
    @JvmInline
    @Serializable
    value class Id(val value: String)
}

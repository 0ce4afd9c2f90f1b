/*
 * A serializable filter record whose fields are each a distinct single-string wrapper type, so the
 * compiler rejects swapping them.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
data class ApiFilter(
    val id: Id,
    val operator: Operator,
    val property: Property,
    val value: Value,
    val name: String
) {
    /**
     * Inline value classes serialize as their bare string, not as nested objects.
     */
    @JvmInline
    @Serializable
    value class Id(val value: String)

    @JvmInline
    @Serializable
    value class Operator(val key: String){
        /**
         * Private, so only code inside Operator can reach these two preset operators.
         */
        companion object {
            private val orKey = Operator("OR")
            private val andKey = Operator("AND")
        }
    }

    @JvmInline
    @Serializable
    value class Property(val value: String)

    @JvmInline
    @Serializable
    value class Value(val value: String)
}

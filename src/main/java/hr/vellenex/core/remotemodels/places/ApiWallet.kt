/*
 * Serializable wallet record read from snake_case JSON keys; the inline value classes for uuid and
 * type are encoded as plain strings.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

/**
 * ConsistentCopyVisibility makes copy() internal like the constructor, so code outside the module
 * cannot build instances.
 */
@Serializable
@ConsistentCopyVisibility
data class ApiWallet internal constructor(
    @SerialName("uuid") val uuid: Uuid,
    @SerialName("type") val type: Type,
    @SerialName("name") val name: String,
    @SerialName("payment_networks") val paymentNetworks: List<String>,
) {
    @JvmInline
    @Serializable
    value class Uuid(val value: String)

    @JvmInline
    @Serializable
    value class Type(val value: String)
}

/*
 * Serializable wrapper whose JSON holds the order settings under a "settings" key.
 */
package hr.vellenex.core.remotemodels.welrarix

import kotlinx.serialization.Serializable

@Serializable
data class OrderSettingsResult(val settings: OrderSettings)

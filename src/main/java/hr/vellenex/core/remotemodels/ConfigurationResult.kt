/*
 * Wraps a decoded Configuration as an APIResult that is both serializable and Parcelable.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class ConfigurationResult(val configuration : Configuration) : Parcelable, APIResult()

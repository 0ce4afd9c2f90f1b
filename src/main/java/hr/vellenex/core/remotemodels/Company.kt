/*
 * Carries a company's uuid, decodable from JSON and passable as a Parcelable.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Company(
        val uuid : String
): Parcelable

package hr.vellenex.core.remotemodels.activities

import android.os.Parcelable

/**
 * Sealed, so every implementation sits in this module and package, and a when over it can be
 * exhaustive.
 */
sealed interface ActivityCategory : Parcelable {

    val title: Int

    val name: String

    val emoji: String
}

package hr.vellenex.core.remotemodels.activities

import android.os.Parcelable

/**
 * Implemented by the gathering, praise and pot category enums (PotCategory sits in the pot package).
 */
interface ActivityCategory : Parcelable {

    val title: Int

    val name: String

    val emoji: String
}

/*
 * Declares a Parcelable contract exposing two read-only company flags.
 */
package hr.vellenex.core.remotemodels.feature

import android.os.Parcelable

interface CompanyFeatures : Parcelable {
    val isKycRequired: Boolean
    val isBusinessAccount: Boolean
}

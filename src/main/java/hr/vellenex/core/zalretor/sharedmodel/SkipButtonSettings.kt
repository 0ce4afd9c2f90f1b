package hr.vellenex.core.zalretor.sharedmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Whether the user selection screen offers to skip the choice, and under which label.
 */
sealed class SkipButtonSettings : Parcelable {
    @Parcelize
    data object Unskippable : SkipButtonSettings()

    @Parcelize
    data class Labeled(val text: String) : SkipButtonSettings()
}

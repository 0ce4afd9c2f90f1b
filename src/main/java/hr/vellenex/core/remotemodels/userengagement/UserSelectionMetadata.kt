/*
 * Describes a selection of users by included users, included teams and excluded users, read from
 * and written to JSON with kotlinx serialization under snake_case keys and passed between Android
 * components as a Parcelable. Its state is derived again from the three lists on each read, so it
 * never goes stale.
 */
package hr.vellenex.core.remotemodels.userengagement

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserSelectionMetadata(
    @SerialName("users_included") val usersIncluded: List<String>? = null,
    @SerialName("teams_included") val teamsIncluded: List<String>? = null,
    @SerialName("users_excluded") val usersExcluded: List<String>? = null,
) : Parcelable {
    val selectionState: UserSelectionState
        get() = when {
            // EMPTY needs both lists present and empty; if either list is null, the EMPTY branch
            // does not match, so with all three lists null the result is FILTERED.
            usersIncluded?.isEmpty() == true && teamsIncluded?.isEmpty() == true -> UserSelectionState.EMPTY
            // Example: users ["a"], teams null, exclusions [] gives USER_INCLUDED_ONLY; adding one
            // excluded user gives FILTERED.
            usersIncluded?.isNotEmpty() == true && teamsIncluded.isNullOrEmpty() && usersExcluded.isNullOrEmpty() -> UserSelectionState.USER_INCLUDED_ONLY
            else -> UserSelectionState.FILTERED
        }

    val isEmptySelection: Boolean get() = selectionState == UserSelectionState.EMPTY

    override fun describeContents(): Int = 0

    /**
     * The lists are written in a fixed order that createFromParcel reads back in the same order; a
     * null list is read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(usersIncluded)
        dest.writeStringList(teamsIncluded)
        dest.writeStringList(usersExcluded)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserSelectionMetadata> {
            override fun createFromParcel(parcel: Parcel): UserSelectionMetadata =
                UserSelectionMetadata(
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                )

            override fun newArray(size: Int): Array<UserSelectionMetadata?> = arrayOfNulls(size)
        }
    }

    enum class UserSelectionState {
        /** Included users and teams are both present and empty */
        EMPTY,

        /** Only specific users selected (no teams, no exclusions) */
        USER_INCLUDED_ONLY,

        /** Any other selection, e.g. with teams or excluded users */
        FILTERED
    }
}

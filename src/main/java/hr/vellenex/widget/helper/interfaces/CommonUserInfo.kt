/*
 * A user that is both Parcelable and a DisplayableUser, with an optional uuid.
 */
package hr.vellenex.widget.helper.interfaces

import android.os.Parcelable

interface CommonUserInfo : Parcelable, DisplayableUser {
    val uuid: String?
}

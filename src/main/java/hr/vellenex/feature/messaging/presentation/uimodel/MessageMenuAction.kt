/*
 * Enum of message menu actions, each with an optional label string resource, an optional icon and
 * a critical flag. It is passed through a Parcel by its constant name only: writeToParcel writes
 * name and CREATOR rebuilds the constant with valueOf.
 */
package hr.vellenex.feature.messaging.presentation.uimodel

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import wj.Icon
import app.resources2.StringResources as Strings

internal enum class MessageMenuAction(
    @param:StringRes val labelRes: Int? = null,
    val icon: Icon? = null,
    val isCritical: Boolean = false
) : Parcelable {
    RESEND_MESSAGE(   Strings.resendMessage, Icon.Resend, false),
    REPLY(    Strings.reply, Icon.Reply, false),
    UPDATE(     Strings.updateMessage, Icon.Update, false),
    COPY(    Strings.copyMessage, Icon.Copy, false),
    DELETE(     Strings.deleteMessage, Icon.Delete, true),
    /**
     * No arguments, so the label and icon are null and isCritical is false.
     */
    REACTION;

    companion object CREATOR: Parcelable.Creator<MessageMenuAction> {
        /**
         * Throws if the string read is null (!!) or matches no constant (valueOf), so a parcel
         * written with a since-renamed constant cannot be read.
         */
        override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<MessageMenuAction>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}

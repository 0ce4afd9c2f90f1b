/*
 * Login response whose serialized "user" key holds a backend user, which getUser converts to a
 * User when asked. It extends APIResult and is Parcelable. writeToParcel passes the parcel
 * straight to the backend user, and CREATOR rebuilds it with BackendUser.CREATOR from the same
 * position, so nothing else is written around it. Equality, hashing and text form depend only on
 * the backend user.
 */
package hr.vellenex.core.remotemodels

import app.remote.mapping.toUser

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LoginResult(
    @SerialName("user")
    private var backendUser: BackendUser
):APIResult(),Parcelable
{
    // Runs the mapping on every call and keeps no converted result in this object.
    fun getUser():User= backendUser.toUser()


    override fun describeContents(): Int
    {
        return 0
    }

    override fun equals(other: Any?): Boolean
    {
        if (this===other) return true
        if (other !is LoginResult) return false

        if (backendUser!=other.backendUser) return false

        return true
    }

    override fun hashCode(): Int
    {
        return backendUser.hashCode()
    }

    override fun toString(): String
    {
        return "LoginResult(backendUser=$backendUser)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        backendUser.writeToParcel(parcel,flags)
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResult> = object:Parcelable.Creator<LoginResult>
        {
            override fun createFromParcel(parcel: Parcel): LoginResult
            {
                return LoginResult(
                    backendUser = BackendUser.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<LoginResult?>
            {
                return arrayOfNulls(size)
            }
        }
    }
}

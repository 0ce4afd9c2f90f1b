/*
 * Describes a portal representative that can be decoded from JSON and passed between Android
 * components as a Parcelable.
 */
package hr.vellenex.core.remotemodels.portal

import android.os.Parcelable
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property overrides CommonUserInfo, so an instance can be passed wherever that interface is
 * expected; uuid comes from collaborator_id, and only phoneNumber may be null.
 */
@Serializable
@Parcelize
data class Representative(
    @SerialName("collaborator_id")
    override val uuid: String,
    @SerialName("avatar_url")
    override val avatarUrl: String,
    @SerialName("first_name")
    override val firstName: String,
    @SerialName("last_name")
    override val lastName: String,
    @SerialName("email")
    override val email: String,
    @SerialName("job_title")
    override val jobTitle: String,
    @SerialName("phone_number")
    override val phoneNumber: String?
) : CommonUserInfo, Parcelable

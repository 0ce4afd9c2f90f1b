/*
 * Represents a corporate user decoded from JSON with snake_case keys, passed between Android
 * components as a Parcelable, and read elsewhere through CommonUserInfo. Only uuid, firstName and
 * lastName must be present, since every other property defaults to null and may be absent.
 */
package hr.vellenex.core.remotemodels.corpo

import android.os.Parcelable
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import kotlinx.serialization.SerialName

/**
 * Parcelize writes only primary-constructor properties, so phoneNumber comes back from a parcel as
 * null.
 */
@kotlinx.parcelize.Parcelize
@kotlinx.serialization.Serializable
data class CorporateCoreUser(
    override val uuid: String,
    @SerialName("avatar_url") override val avatarUrl: String? = null,
    @SerialName("first_name") override val firstName: String,
    @SerialName("last_name") override val lastName: String,

    @SerialName("banking_account_uuid") val bankingAccountUuid: String? = null,
    override val email: String? = null,
    val title: String? = null,
    @SerialName("job_title") override val jobTitle: String? = null,
    val birthday: String? = null,
    @SerialName("user_uuid") val userUuid: String? = null,
    @SerialName("superior_id") val superiorId: String? = null,
    val companies: List<CorporateCoreCompany>? = null,
) : Parcelable, CommonUserInfo {
    // Declared outside the constructor: serialized, but not parceled and not part of equals/hashCode/toString.
    override var phoneNumber: String? = null
}

/*
 * Serializable set of user fields to change, each optional and null by default, with snake_case
 * JSON names set by SerialName; it nests inside UpdateUser and carries the avatar as an
 * UpdatePicture.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserBody(
    @SerialName("first_name")
    val firstName: String? = null,
    @SerialName("last_name")
    val lastName: String? = null,
    @SerialName("phone_number")
    val phoneNumber: String? = null,
    @SerialName("sms_code")
    val smsCode: String? = null,
    val email: String? = null,
    @SerialName("avatar_picture")
    val avatar: UpdatePicture? = null,
    val password: String? = null,
    @SerialName("nickname")
    val nickcame: String? = null,
    @SerialName("job_title")
    val jobTitle: String? = null
)

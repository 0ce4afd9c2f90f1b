/*
 * Holds a program's id and name, plus an optional company id and hire date that default to null
 * when the JSON omits company_uuid or hired_at.
 */
package hr.vellenex.core.remotemodels.social

import android.os.Parcelable
import java.time.LocalDate
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
class SocialProgram(
    val id: String,
    val name: String,
    @SerialName("company_uuid") val companyId: String? = null,
    @SerialName("hired_at") @Contextual val hiredAt: LocalDate? = null,
): Parcelable

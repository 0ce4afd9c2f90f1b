/*
 * Holds a company's rate settings decoded from snake_case JSON keys and passed between Android
 * components as a Parcelable. The two complement values are computed from the mutable rates on
 * each read, so they follow later assignments.
 */
package hr.vellenex.core.remotemodels.paper

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parcelize writes only the five primary-constructor properties; companyName is the only one that
 * JSON decoding lets be absent.
 */
@Parcelize
@Serializable
data class PriteRenConfig(
    @SerialName("company_id")
    var companyId: String,
    @SerialName("company_name")
    var companyName: String? = null,
    @SerialName("max_rate")
    var maxPriteRen: Int,
    @SerialName("paper_rate")
    var priteRen: Int,
    @SerialName("paper_user_rate_customization_enabled")
    var customizationEnabled: Boolean,
) : Parcelable {

    /**
     * Recomputed from priteRen and never parceled; 30 gives 70, and values above 100 go negative.
     */
    @IgnoredOnParcel
    val remainingPriteRen: Int
        get() = 100 - priteRen

    /**
     * Complement of maxPriteRen, so 80 gives 20.
     */
    @IgnoredOnParcel
    val remainingMaxRate: Int
        get() = 100 - maxPriteRen
}

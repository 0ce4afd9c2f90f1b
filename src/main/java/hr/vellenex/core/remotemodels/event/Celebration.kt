/*
 * Describes one emoji celebration decoded from JSON, mapping snake_case keys onto shorter names;
 * it can also be put in a Parcel.
 */
package hr.vellenex.core.remotemodels.event

import android.os.Parcelable
import hr.vellenex.core.remotemodels.mate.Mate
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only emoji and count lack defaults, so decoding fails without them.
 */
@Serializable
@Parcelize
data class Celebration(
    @SerialName("id")
    val id: String? = null,

    @SerialName("emoji_value")
    val emoji: String,

    @SerialName("emoji_count")
    val count: Int,

    @SerialName("sender_mate_id")
    val mateId: String? = null,

    @SerialName("is_opened")
    val isOpen: Boolean? = null
) : Parcelable {
    // Serialized, but left out of equals, hashCode, toString and the parcel
    private var mate: Mate? = null
}

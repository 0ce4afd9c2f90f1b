/*
 * Holds a set of remote on/off feature flags that arrive as JSON through kotlinx.serialization and
 * travel between Android components as a Parcelable. The same seventeen flags are written and read
 * by position, once in writeToParcel and once in the creator, so the two must list them in the
 * constructor's order. Most flags are private and reached only through the FeatureSet getters at
 * the end.
 */
package hr.vellenex.core.remotemodels.feature

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

/**
 * Several JSON keys differ from the property names: "pot" fills pots, "page" fills article and
 * "new_card_ordering_design" fills welraRixDesign, so renaming a property keeps its wire key.
 */
@Serializable
data class KillSwitchFeatures(
    private val praise: Boolean,
    @SerialName("pot") private val pots: Boolean,
    private val reimbursement: Boolean,
    private val notification: Boolean,
    val messaging: Boolean,
    private val pulse: Boolean,
    private val directory: Boolean,
    @SerialName("job_title") private val jobTitle: Boolean,
    private val teams: Boolean,
    val orgchart: Boolean,
    @SerialName("pro_events") private val proEvents: Boolean,
    @SerialName("birthday_events") private val birthdayEvents: Boolean,
    private val activity: Boolean,
    @SerialName("new_card_ordering_design") val welraRixDesign: Boolean,
    @SerialName("activity_feed") private val activityFeed: Boolean,
    @SerialName("individual_social_report") private val individualSocialReport: Boolean,
    @SerialName("page") private val article: Boolean,
) : Parcelable, FeatureSet {

    // Serialized, but left out of the parcel, equals, hashCode and toString.
    private val packCom: Boolean = true

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KillSwitchFeatures> = KillSwitchFeaturesCreator()
    }

    class KillSwitchFeaturesCreator : Parcelable.Creator<KillSwitchFeatures> {
        /**
         * Arguments are positional, so the read order has to match both the write order and the
         * constructor order. Any nonzero int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel): KillSwitchFeatures =
            KillSwitchFeatures(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<KillSwitchFeatures?> =
            arrayOfNulls(size)
    }

    /**
     * Returns 0 because the parcel carries only ints and no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * packCom is not written. After a round trip it comes back as true, even if JSON had decoded
     * it as false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(if (praise) 1 else 0)
            writeInt(if (pots) 1 else 0)
            writeInt(if (reimbursement) 1 else 0)
            writeInt(if (notification) 1 else 0)
            writeInt(if (messaging) 1 else 0)
            writeInt(if (pulse) 1 else 0)
            writeInt(if (directory) 1 else 0)
            writeInt(if (jobTitle) 1 else 0)
            writeInt(if (teams) 1 else 0)
            writeInt(if (orgchart) 1 else 0)
            writeInt(if (proEvents) 1 else 0)
            writeInt(if (birthdayEvents) 1 else 0)
            writeInt(if (activity) 1 else 0)
            writeInt(if (welraRixDesign) 1 else 0)
            writeInt(if (activityFeed) 1 else 0)
            writeInt(if (individualSocialReport) 1 else 0)
            writeInt(if (article) 1 else 0)
        }
    }

    /**
     * Each getter returns its private flag unchanged. messaging, orgchart and welraRixDesign are
     * public and have no getter here.
     */
    override val isTeamsEnabled: Boolean get() = teams
    override val isJobTitleEnabled: Boolean get() = jobTitle
    override val isActivityFeedEnabled: Boolean get() = activityFeed
    override val isIndividualSocialReportEnabled: Boolean get() = individualSocialReport
    override val isPulseEnabled: Boolean get() = pulse
    override val isActivityEnabled: Boolean get() = activity
    override val isNotificationEnabled: Boolean get() = notification
    override val isPraiseEnabled: Boolean get() = praise
    override val isDirectoryEnabled: Boolean get() = directory
    override val isReimbursementEnabled: Boolean get() = reimbursement
    override val isPotsEnabled: Boolean get() = pots
    override val isArticleEnabled: Boolean get() = article
    override val isBirthdayEventsEnabled: Boolean get() = birthdayEvents
    override val isProEventsEnabled: Boolean get() = proEvents
    /**
     * packCom is true unless deserialization set it to something else.
     */
    override val isPackComEnabled: Boolean get() = packCom
}

/*
 * Holds a set of per-feature on/off flags decoded by kotlinx.serialization from snake_case keys,
 * where every absent key decodes as false. The FeatureSet interface properties read these private
 * flags, while messaging and orgchart are exposed only through plain functions. The same seventeen
 * flags can also cross an Android Parcel: writeToParcel writes them as ints and Creator reads them
 * back in the same order, so the two lists must always be changed together. equals, hashCode and
 * toString all cover every flag by value.
 */
package hr.vellenex.core.remotemodels.feature

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each parameter defaults to false, so a JSON object that lacks a key turns that feature off, and
 * an empty object {} yields a set with every feature off.
 */
@Serializable
class FeatureSetImpl(
    @SerialName("activity_feed_enabled")
    private val activityFeed: Boolean = false,
    @SerialName("pots_enabled")
    private val pots: Boolean = false,
    @SerialName("reimbursement_enabled")
    private val reimbursement: Boolean = false,
    @SerialName("notification_enabled")
    private val notification: Boolean = false,
    @SerialName("messaging_enabled")
    private val messaging: Boolean = false,
    @SerialName("praise_enabled")
    private val praise: Boolean = false,
    @SerialName("pulse_enabled")
    private val pulse: Boolean = false,
    @SerialName("orgchart_enabled")
    private val orgchart: Boolean = false,
    @SerialName("directory_enabled")
    private val directory: Boolean = false,
    @SerialName("job_title_enabled")
    private val jobTitle: Boolean = false,
    @SerialName("teams_enabled")
    private val teams: Boolean = false,
    @SerialName("pro_events_enabled")
    private val proEvents: Boolean = false,
    @SerialName("birthday_events_enabled")
    private val birthdayEvents: Boolean = false,
    @SerialName("activity_enabled")
    private val activity: Boolean = false,
    @SerialName("pack_com_enabled")
    private val packCom: Boolean = false,
    @SerialName("individual_social_report_enabled")
    private val individualSocialReport: Boolean = false,
    // The article flag travels under the "page_enabled" key.
    @SerialName("page_enabled")
    private val article: Boolean = false,
) : FeatureSet, Parcelable {

    /**
     * These are getter-only properties with no backing field, so the serializer ignores them and
     * only the constructor flags are encoded.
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
    override val isPackComEnabled: Boolean get() = packCom

    /**
     * messaging and orgchart are not FeatureSet overrides, so callers holding only the interface
     * type cannot reach them without a cast to this class.
     */
    fun isMessaging() = messaging
    fun isOrgchart() = orgchart

    /**
     * Returns 0 because the parcel carries only ints and no file descriptors.
     */
    override fun describeContents() = 0
    /**
     * Writes one int per flag, 1 for true and 0 for false, ignoring flags. This order is the
     * parcel layout that createFromParcel reads back, so inserting, removing or reordering a flag
     * here alone shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (activityFeed) 1 else 0)
        out.writeInt(if (pots) 1 else 0)
        out.writeInt(if (reimbursement) 1 else 0)
        out.writeInt(if (notification) 1 else 0)
        out.writeInt(if (messaging) 1 else 0)
        out.writeInt(if (praise) 1 else 0)
        out.writeInt(if (pulse) 1 else 0)
        out.writeInt(if (orgchart) 1 else 0)
        out.writeInt(if (directory) 1 else 0)
        out.writeInt(if (jobTitle) 1 else 0)
        out.writeInt(if (teams) 1 else 0)
        out.writeInt(if (proEvents) 1 else 0)
        out.writeInt(if (birthdayEvents) 1 else 0)
        out.writeInt(if (activity) 1 else 0)
        out.writeInt(if (packCom) 1 else 0)
        out.writeInt(if (individualSocialReport) 1 else 0)
        out.writeInt(if (article) 1 else 0)
    }

    /**
     * Compares all seventeen flags. Any other type, including a different FeatureSet
     * implementation with the same values, is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureSetImpl) return false
        if (activityFeed != other.activityFeed) return false
        if (pots != other.pots) return false
        if (reimbursement != other.reimbursement) return false
        if (notification != other.notification) return false
        if (messaging != other.messaging) return false
        if (praise != other.praise) return false
        if (pulse != other.pulse) return false
        if (orgchart != other.orgchart) return false
        if (directory != other.directory) return false
        if (jobTitle != other.jobTitle) return false
        if (teams != other.teams) return false
        if (proEvents != other.proEvents) return false
        if (birthdayEvents != other.birthdayEvents) return false
        if (activity != other.activity) return false
        if (packCom != other.packCom) return false
        if (individualSocialReport != other.individualSocialReport) return false
        if (article != other.article) return false
        return true
    }

    /**
     * Folds each flag in with the usual 31 multiplier, which keeps the hash consistent with
     * equals. On the JVM a Boolean hashes to 1231 for true and 1237 for false, so the first two
     * steps give 1231 and then 31 * 1231 + 1237 = 39398 when activityFeed is true and pots is
     * false. Later steps may overflow Int and wrap, which is harmless for a hash.
     */
    override fun hashCode(): Int {
        var result = activityFeed.hashCode()
        result = 31 * result + pots.hashCode()
        result = 31 * result + reimbursement.hashCode()
        result = 31 * result + notification.hashCode()
        result = 31 * result + messaging.hashCode()
        result = 31 * result + praise.hashCode()
        result = 31 * result + pulse.hashCode()
        result = 31 * result + orgchart.hashCode()
        result = 31 * result + directory.hashCode()
        result = 31 * result + jobTitle.hashCode()
        result = 31 * result + teams.hashCode()
        result = 31 * result + proEvents.hashCode()
        result = 31 * result + birthdayEvents.hashCode()
        result = 31 * result + activity.hashCode()
        result = 31 * result + packCom.hashCode()
        result = 31 * result + individualSocialReport.hashCode()
        result = 31 * result + article.hashCode()
        return result
    }

    override fun toString(): String {
        return "FeatureSetImpl(activityFeed=$activityFeed, pots=$pots, reimbursement=$reimbursement, " +
            "notification=$notification, messaging=$messaging, praise=$praise, pulse=$pulse, " +
            "orgchart=$orgchart, directory=$directory, jobTitle=$jobTitle, teams=$teams, " +
            "proEvents=$proEvents, birthdayEvents=$birthdayEvents, activity=$activity, " +
            "packCom=$packCom, individualSocialReport=$individualSocialReport, article=$article)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeatureSetImpl> = Creator()
    }

    class Creator : Parcelable.Creator<FeatureSetImpl> {
        /**
         * Reads the ints in exactly the order writeToParcel wrote them. Any nonzero value counts
         * as true, and a parcel holding fewer than seventeen ints leaves the later flags misread.
         */
        override fun createFromParcel(parcel: Parcel) = FeatureSetImpl(
            activityFeed = parcel.readInt() != 0,
            pots = parcel.readInt() != 0,
            reimbursement = parcel.readInt() != 0,
            notification = parcel.readInt() != 0,
            messaging = parcel.readInt() != 0,
            praise = parcel.readInt() != 0,
            pulse = parcel.readInt() != 0,
            orgchart = parcel.readInt() != 0,
            directory = parcel.readInt() != 0,
            jobTitle = parcel.readInt() != 0,
            teams = parcel.readInt() != 0,
            proEvents = parcel.readInt() != 0,
            birthdayEvents = parcel.readInt() != 0,
            activity = parcel.readInt() != 0,
            packCom = parcel.readInt() != 0,
            individualSocialReport = parcel.readInt() != 0,
            article = parcel.readInt() != 0,
        )

        /**
         * Returns an array of the requested size filled with nulls, which the Parcelable framework
         * fills in afterwards.
         */
        override fun newArray(size: Int) = arrayOfNulls<FeatureSetImpl>(size)
    }
}

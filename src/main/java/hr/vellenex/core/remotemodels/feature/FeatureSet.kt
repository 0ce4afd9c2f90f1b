package hr.vellenex.core.remotemodels.feature

import android.os.Parcelable

/**
 * Every implementation must also supply writeToParcel and a static CREATOR so that Android can
 * rebuild it from a Parcel.
 */
interface FeatureSet : Parcelable {
    val isTeamsEnabled: Boolean
    val isJobTitleEnabled: Boolean
    val isActivityFeedEnabled: Boolean
    val isIndividualSocialReportEnabled: Boolean
    val isPulseEnabled: Boolean
    val isActivityEnabled: Boolean
    val isNotificationEnabled: Boolean
    val isPraiseEnabled: Boolean
    val isDirectoryEnabled: Boolean
    val isReimbursementEnabled: Boolean
    val isPotsEnabled: Boolean
    val isArticleEnabled: Boolean
    val isBirthdayEventsEnabled: Boolean
    val isProEventsEnabled: Boolean
    val isPackComEnabled: Boolean

    /** The organisation's own pages (the page web app) come with the page flag. */
    val isOrganizationEnabled: Boolean get() = isArticleEnabled

    /** The organisation's portal comes with its communication pack. */
    val isOrganizationPortalEnabled: Boolean get() = isPackComEnabled
}

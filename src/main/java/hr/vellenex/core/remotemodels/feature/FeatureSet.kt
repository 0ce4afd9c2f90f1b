package hr.vellenex.core.remotemodels.feature

import android.os.Parcelable

/**
 * Every implementation must also supply writeToParcel and a static CREATOR so that Android can
 * rebuild it from a Parcel.
 */
interface FeatureSet : Parcelable {
    val isOrderingEnabled: Boolean
    val isCelebrationsEnabled: Boolean
    val isMenuRatingEnabled: Boolean
    val isCardPaymentEnabled: Boolean
    val isWalletEnabled: Boolean
    val isPickupEnabled: Boolean
    val isDeliveryEnabled: Boolean
    val isSubsidyEnabled: Boolean
    val isScheduledOrdersEnabled: Boolean
    val isGroupOrdersEnabled: Boolean
    val isFeedbackEnabled: Boolean
    val isNotificationsEnabled: Boolean
    val isLoyaltyEnabled: Boolean
    val isChatEnabled: Boolean
    val isReferralEnabled: Boolean
}

/*
 * Kinds of notification; @Keep stops code shrinking from removing or renaming these constants.
 */
package hr.vellenex.core.remotemodels.notifications

import androidx.annotation.Keep

@Keep
enum class NotificationType {
    ACTIVITY,
    EVENT,
    CONTRIBUTION,
    CASHOUT,
    KYC,
    PAYMENT_REQUEST,
    WITHDRAWAL,
    P2P_PAYMENT,
    POT,
    OTHER
}

package notifications

import designsystem.drawables.AppDrawables

/** Drawables a withdrawal notification shows where it has no pot picture: to the creator's account, or failed. */
object WithdrawalTarget {
    const val CREATOR: Int = AppDrawables.ic_bank
    const val FAILED: Int = AppDrawables.ic_error
}

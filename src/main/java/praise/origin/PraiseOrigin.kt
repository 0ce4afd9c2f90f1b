/*
 * Maps each praise origin to a remote praise category; ONBOARDING becomes WELCOME and PRO_BIRTHDAY
 * becomes PRO_ANNIVERSARY.
 */
package praise.origin

import hr.vellenex.core.remotemodels.activities.PraiseCategory

enum class PraiseOrigin {
    BIRTHDAY, ONBOARDING, PRO_BIRTHDAY, OTHER;

    fun toPraiseCategory() = when (this) {
        BIRTHDAY -> PraiseCategory.BIRTHDAY
        ONBOARDING -> PraiseCategory.WELCOME
        PRO_BIRTHDAY -> PraiseCategory.PRO_ANNIVERSARY
        OTHER -> PraiseCategory.OTHER
    }
}

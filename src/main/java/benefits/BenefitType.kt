/*
 * Lists benefit types, each flagged as eligible or not for scheduled refills.
 */
package benefits

enum class BenefitType(private val eligibleToScheduledRefills: Boolean) {
    MEAL_VOUCHER(true),
    GIFT(true),
    NEW_GIFT(true),
    ENGAGEMENT(false),
    BUSINESS_TRAVEL(false),
    MOBILITY(true),

    // unknown type
    UNKNOWN(false)
}

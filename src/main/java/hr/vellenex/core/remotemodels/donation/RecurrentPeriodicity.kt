package hr.vellenex.core.remotemodels.donation

/** How often a recurrent donation is made; REFILL follows the wallet's refills. */
enum class RecurrentPeriodicity {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY,
    REFILL,
}

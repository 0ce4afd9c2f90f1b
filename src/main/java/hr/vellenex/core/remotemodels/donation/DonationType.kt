package hr.vellenex.core.remotemodels.donation

/** Kind of donation: a one-off gift, a recurrent one, or the small change of card payments. */
enum class DonationType {
    SINGLE,
    RECURRENT,
    SMALL_CHANGE,
}

package hr.vellenex.core.remotemodels.donation

/** Whether a recurrent or small-change donation setting runs or is paused. */
enum class DonationStatus {
    ACTIVATED,
    PAUSED,
}

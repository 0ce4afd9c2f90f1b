package app.navigation

/** A pulse survey campaign. */
data class PulseDestination(val campaignId: String) : NavDestination

/** The name the feed, notifications and deep links use. */
typealias CampaignArgs = PulseDestination

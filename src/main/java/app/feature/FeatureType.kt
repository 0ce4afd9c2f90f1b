/*
 * Enumerates the feature kinds a descriptor can report through its feature property.
 */
package app.feature

enum class FeatureType {
    WALLET,
    TRAVEL,
    GIFT,
    CSE,
    BLOG,
    ISR,
    CARDS,
    CHARITY,
    GIFT_HISTORY,
    MERCHANTS_MAP,
    FEED,
    IN_APP_NOTIFICATIONS,
    DIRECTORY,
    PROFILE
}

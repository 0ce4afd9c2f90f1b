/*
 * Maps deeplink host strings to enum constants. findByHost scans entries in declaration order and
 * returns the first constant whose host equals the input, or null when none does.
 */
package app.navigation

enum class DeeplinkHost(val host: String) {
    PAGES("pages"),
    CARD("card"),
    CARD_ALMETIX("almetix-cards"),
    CARDS("cards"),
    PROFILE("profile"),
    SUPPORT("support"),
    POTS("pots"),
    ACTIVITIES("activities"),
    SOCIAL_FEED("social_feed"),
    FEED("feed"),
    EVENTS("events"),
    PAYMENTS("payments"),
    PAYMENT_REQUEST("payment_request"),
    MAPS("maps"),
    DIRECTORY("directory"),
    PRAISE_RECEIVED("praises_celebrations"),
    PRAISE_INVITED("praises_celebrate"),
    PRAISES("praises"),
    CHARITY("charity"),
    ON_BOARDING("onboarding"),
    MY_ISR("my-isr"),
    PLACES("places"),
    TRANSACTIONS("transactions"),
    PULSE_FROM_ONE_SIGNAL("pulses"),
    PULSE("pulse"),
    ORGANIZATION("organization"),
    TRAVEL("travel"),
    MOBILITY("mobility"),
    BENEFITS("benefits"),
    GIFT("gift"),
    OPERATIONS("operations"),
    SHORTCUT("shortcut");

    companion object {
        /**
         * Matching is exact and case-sensitive: "cards" gives CARDS, while "Cards" or "cards "
         * gives null. No two hosts are equal, so declaration order never changes the result.
         */
        fun findByHost(schemeFormat: String): DeeplinkHost? {
            return entries.firstOrNull { it.host == schemeFormat }
        }
    }
}

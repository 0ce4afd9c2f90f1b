package app.navigation

data object EditProfile : NavDestination2

data object PrivacySettings : NavDestination2

/** The name the profile deep link uses. */
typealias JsErrorEvent = EditProfile

/** The name the privacy feature descriptor uses. */
typealias PrivacyDestination = PrivacySettings

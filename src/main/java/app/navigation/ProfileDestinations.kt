package app.navigation

data object EditProfile : NavDestination

data object PrivacySettings : NavDestination

/** The name the profile deep link uses. */
typealias JsErrorEvent = EditProfile

/** The name the privacy feature descriptor uses. */
typealias PrivacyDestination = PrivacySettings

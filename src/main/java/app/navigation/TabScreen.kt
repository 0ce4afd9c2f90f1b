package app.navigation

/**
 * Combines [IntentProvider] and [FragmentProvider].
 */
interface TabScreen : IntentProvider, FragmentProvider

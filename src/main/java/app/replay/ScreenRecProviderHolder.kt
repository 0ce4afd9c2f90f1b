package app.replay

/**
 * Holds the regular screen recording provider.
 */
internal class ScreenRecProviderHolder(
    val regularScreenRecProvider: RegularScreenRecProvider
)

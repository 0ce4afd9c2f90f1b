package app.activation

/**
 * Opens the activation FAQ page at [url].
 */
data class OpenHelpUrl(val url: String) : ScaEvent()

/*
 * Groups the app, base URL, integration and REST retry policy into one configuration value.
 */
package app.chat.support

data class Config (
    val app: App,
    val baseUrl: String,
    val integration: CardSavedEvent,
    private val restRetryPolicy: CharityRowItems,
)

/*
 * Navigation destination whose uri and title are nullable but have no defaults, so callers must
 * pass both.
 */
package app.navigation

data class HelpWebView(val uri: String?, val title: String?) : NavDestination

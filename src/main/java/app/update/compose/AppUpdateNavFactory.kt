package app.update.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.ComposableScreen
import app.update2.appUpdateBanner
import app.update2.AppUpdateModal as appUpdateModal

/**
 * AppUpdateNavFactory is a factory class for creating composable screens for app updates.
 *
 * It provides methods to create banner and modal composables.
 */
class AppUpdateNavFactory {

    /**
     * Creates a ComposableScreen that displays a banner prompting the user to update the app.
     *
     * @param parameter The AppUpdateBanner parameter that contains the callback for when the user clicks the update button.
     */
    fun createBanner(parameter: app.navigation.AppUpdateBanner): ComposableScreen =
        object : ComposableScreen {
            // Each call builds a new screen object that wraps the given parameter. Callers that
            // want to reuse one screen should keep the result.
            @Composable
            override fun Content(modifier: Modifier) {
                // Callbacks are read from the parameter captured at creation. A later parameter
                // instance has no effect on this screen.
                appUpdateBanner(
                    onUpdateClicked = parameter.onUpdateClicked,
                    modifier = modifier,
                )
            }
        }

    /**
     * Creates a ComposableScreen that displays a modal prompting the user to update the app.
     *
     * @param parameter The AppUpdateModal parameter that contains the callbacks of the modal.
     */
    fun createModal(parameter: app.navigation.AppUpdateModal): ComposableScreen =
        object : ComposableScreen {
            // As with the banner, each call returns a fresh screen bound to one parameter.
            @Composable
            override fun Content(modifier: Modifier) {
                // Both callbacks come from the same captured parameter. They cannot be swapped
                // after creation.
                appUpdateModal(
                    onUpdateClicked = parameter.onUpdateClicked,
                    onReminderClicked = parameter.onReminderClicked,
                    modifier = modifier,
                )
            }
        }
}

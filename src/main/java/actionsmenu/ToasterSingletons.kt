/*
 * Builds a toast demo from two composable lambdas. One renders a queued message as a modal toast.
 * The other lays out a screen whose buttons add random messages to a toaster state and dismiss the
 * current one. That state is remembered once per composition and shared by the queue-count label,
 * both buttons and DSModalToaster, which displays it.
 */
package actionsmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.utils.LoremIpsum
import designsystem.theme.AppTheme
import kotlinx.coroutines.launch
import kotlin.random.Random

object ToasterSingletons {
    /**
     * Draws a queued message as a modal toast from its text and type.
     */
    val toastItemLambda:
            @Composable()
            ((message: TimedMessage, offsetProgress: Float) -> Unit) = { message, offsetProgress ->
        modalToast(message.message, message.type)
    }

    val toasterScreenLambda: @Composable() (() -> Unit) = {
        val scope = rememberCoroutineScope()
        val controller = rememberModalToasterState()

        Column(
            Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background.screen)
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            text("Queue count : ${controller.queueSize}", style = AppTheme.typography.body.medium.regular)

            DSButton(
                text = "Please gimme a toast",
                size = ButtonSize.Large,
                onClick = {
                    scope.launch {
                        // nextInt excludes its upper bound, so each message has 3 to 19 words.
                        val randomizedMessage = LoremIpsum.words(Random.nextInt(3, 20))
                        // Runs in a coroutine on the composition's scope; about half the toasts
                        // get a 2000 ms duration and the rest pass null.
                        controller.show(
                            randomizedMessage, ToastType.Success,
                            durationInMs = if (Random.nextBoolean()) 2000L else null,
                        )
                    }
                }
            )
            // Reads queueSize, so the button switches to Disabled when the queue empties.
            val style = if (controller.queueSize > 0) ButtonStyle.Primary else ButtonStyle.Disabled

            DSButton(
                text = "Dismiss current toast",
                size = ButtonSize.Large,
                style = style,
                onClick = {
                    controller.dismiss()
                }
            )

            Box(Modifier.background(AppTheme.colors.background.surface), contentAlignment = Alignment.TopStart) {
                // Receives the same controller, so toasts added by show appear here.
                DSModalToaster(controller)
            }
        }
    }
}

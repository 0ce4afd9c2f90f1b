/*
 * Maps each activation status to the small indicator shown at the end of the field. Idle shows
 * nothing visible, typing shows a trash button and loading shows a spinner. Error and success show
 * tinted icons. The constructor's onTap is reached only from the trash button.
 */
package activation.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme
import designsystem.theme.Icon2.Error as ErrorIcon
import designsystem.theme.Icon2.Checkmark as SuccessIcon
import designsystem.theme.ThemeTokens

internal class AnimatedStatusContent(
    private val onTap: () -> Unit
) {
    @Composable
    fun drawStatusIcon(scope: AnimatedContentScope, status: ActivationStatus) {
        // IDLE still emits a 1 dp spacer rather than nothing, while any status not listed draws
        // nothing.
        when (status) {
            ActivationStatus.IDLE -> Spacer(Modifier.size(1.dp))
            // The callback passed in by TextFieldDecorator is the field's reset, so this button
            // clears the text and returns the status to IDLE.
            ActivationStatus.TAPING -> RemoveButton(onTap)
            ActivationStatus.LOADING -> CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = AppTheme.colors.content.primary,
                strokeWidth = 2.dp,
            )
            ActivationStatus.ERROR -> ErrorIndicator()
            ActivationStatus.SUCCESS ->  SuccessIndicator()
            else -> {}
        }
    }

    @Composable
    private fun RemoveButton(
        onTap: () -> Unit
    ) {
        Image(
            painter = ThemeTokens.Icon2.Trash.painter(),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .clickableRipple(
                    onClick = onTap
                ),
            colorFilter = ColorFilter.tint(AppTheme.colors.content.primary)
        )
    }

    @Composable
    private fun ErrorIndicator() {
        Image(
            painter = ErrorIcon.painter(),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.content.error)
        )
    }

    @Composable
    private fun SuccessIndicator() {
        // At 24 dp the checkmark is larger than the 20 dp used by the other indicators.
        Image(
            painter = SuccessIcon.painter(),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.content.success)
        )
    }
}

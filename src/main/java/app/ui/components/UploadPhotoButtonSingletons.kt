/*
 * Keeps composable lambdas for the upload-photo button as object properties, so each is created
 * once and the same instance is reused. One is the button's row content; the other previews the
 * whole button.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables
import app.resources2.StringResources.ResourceIds
import app.text.text
import designsystem.theme.AppTheme

object UploadPhotoButtonSingletons {
    /**
     * Shows the button with the default modifier and a click listener that does nothing.
     */
    val uploadButtonPreview =
        @Composable {
            UploadPhotoButton(clickListener = {})
        }

    /**
     * Runs in the Button's RowScope, so the icon and label sit side by side. The icon has no
     * content description, leaving the label as the only text, and its 6dp start padding separates
     * it from the icon.
     */
    val uploadButtonContent: @Composable RowScope.() -> Unit =
        {
            Icon(
                painter = painterResource(id = AppDrawables.ic_upload_photo),
                contentDescription = null,
                tint = AppTheme.colors.content.primary,
            )

            text(
                text = stringResource(id = ResourceIds.upload_photo),
                modifier = Modifier.padding(start = 6.dp),
                color = AppTheme.colors.content.primary,
                style = AppTheme.typography.display.small,
            )
        }
}

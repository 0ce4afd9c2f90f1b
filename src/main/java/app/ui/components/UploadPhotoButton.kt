/*
 * Renders a circular Material 3 button whose background colour comes from a colour resource. Its
 * icon-and-label content is the shared lambda held in UploadPhotoButtonSingletons.
 */
package app.ui.components

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import designsystem.color.ColorResources

@Composable
fun UploadPhotoButton(
    modifier: Modifier = Modifier,
    clickListener: () -> Unit,
) {
    // Only the container colour is overridden; other colours keep the ButtonDefaults values.
    Button(
        onClick = clickListener,
        modifier = modifier,
        shape = CircleShape,
        colors =
            ButtonDefaults.buttonColors(
                containerColor = colorResource(id = ColorResources.upload_photo_button_background),
            ),
        content = UploadPhotoButtonSingletons.uploadButtonContent,
    )
}

/*
 * Shows a three-row menu for choosing a picture source: a take-picture row, a gallery row and a
 * close row, separated by dividers, on a rounded surface padded clear of the navigation bar. Each
 * row is drawn by the private item composable, which passes its click straight to the caller's
 * lambda. The menu holds no state, so the caller decides what each choice does and when the menu
 * is hidden.
 */
package profile.kyc.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape1
import designsystem.theme.Icon2

@Composable
fun TakePictureMenu(
    onTakePictureClicked: () -> Unit,
    onChooseFromGalleryClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clip comes before the background so the surface colour fills only the large rounded
    // shape, and the navigation bar padding comes after it so the colour reaches under the bar
    // while the rows stay above it.
    Column(
        modifier = modifier
            .clip(shape = AppTheme.shapes.large)
            .background(AppTheme.colors.background.surface)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TakePictureMenuItem(
            icon = Icon2.Photo,
            labelRes = StringResources.change_photo,
            onClick = onTakePictureClicked,
        )
        TakePictureMenuItemDivider()
        TakePictureMenuItem(
            icon = Icon2.Image,
            labelRes = StringResources.choose_from_gallery,
            onClick = onChooseFromGalleryClicked,
        )
        TakePictureMenuItemDivider()
        TakePictureMenuItem(
            icon = DefaultShape1,
            labelRes = StringResources.close,
            onClick = onCloseClicked,
        )
    }
}

@Composable
private fun TakePictureMenuItem(
    icon: Icon2,
    @StringRes labelRes: Int,
    onClick: () -> Unit,
) {
    // The click handler comes before the horizontal padding, so the whole 60dp row, including its
    // 24dp side margins, responds to taps. The absolute arrangement keeps the icon left of the
    // label even in right-to-left layouts.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickableRipple(
                onClick = onClick,
            )
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.Absolute.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description is set because the label next to the icon already names the
        // action.
        Icon(
            painter = icon.painter(),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = AppTheme.colors.content.primary,
        )
        text(
            text = stringResource(labelRes),
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.body.large.regular,
        )
    }
}

@Composable
private fun TakePictureMenuItemDivider() {
    HorizontalDivider(
        color = AppTheme.colors.border.subtle,
    )
}

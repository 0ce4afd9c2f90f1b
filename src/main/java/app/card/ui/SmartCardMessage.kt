/*
 * Renders a message as a row with an icon avatar and a column holding a title, an optional
 * description and an optional button. messageData.criticality supplies the background, the
 * avatar's background and the text color, so that one value sets the whole tone.
 */
package app.card.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.list2.IconAvatarWithBackground
import cta.DSButton
import designsystem.theme.AppTheme
import app.ui.sizes.IconSize
import app.text.text

@Composable
fun SmartCardMessage(messageData: SmartCardMessageData, modifier: Modifier = Modifier) {
    // shadow comes before background because a nonzero elevation also clips to
    // AppTheme.shapes.card by default, so the background fill after it takes the card shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(elevation = 3.dp, shape = AppTheme.shapes.card)
            .background(messageData.criticality.backgroundColor)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        IconAvatarWithBackground(
            messageData.icon,
            IconSize.Large,
            Color.Transparent,
            color = AppTheme.colors.neutral.icon,
            backgroundColor = messageData.criticality.iconTint,
        )
        // The row aligns children to the top, but this column overrides that and centers itself
        // vertically beside the avatar.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                messageData.title,
                modifier = Modifier.padding(bottom = 2.dp),
                messageData.criticality.textColor,
                AppTheme.typography.body.medium.bold,
            )
            // A null, empty or whitespace-only description is skipped, leaving no gap below the
            // title.
            messageData.description?.takeIf { it.isNotBlank() }?.let {
                text(
                    it,
                    color = messageData.criticality.textColor,
                    style = AppTheme.typography.body.small.regular,
                )
            }
            // The button appears only when cta is set, and its onClick is passed on as a method
            // reference.
            messageData.cta?.let {
                DSButton(
                    text = it.title,
                    modifier = Modifier.padding(top = 8.dp),
                    onClick = it.onClick::invoke,
                )
            }
        }
    }
}

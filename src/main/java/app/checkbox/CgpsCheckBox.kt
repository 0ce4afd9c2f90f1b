/*
 * Renders a large checkbox on a themed background whose label is bold text with a link-coloured
 * segment. Tapping the text calls onLinkClicked, while the checkbox layout reports toggles through
 * onCheckedChange. The link segment is found by searching the label for linkText.
 */
package app.checkbox

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import app.resources2.StringResources.ResourceIds
import app.text.text
import checkbox.CheckboxLayout
import checkbox.CheckboxSize
import designsystem.theme.AppTheme

@Composable
fun CgpsCheckBox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onLinkClicked: () -> Unit,
    modifier: Modifier = Modifier,
    linkText: String = stringResource(ResourceIds.cpsTextLink),
    label: String = stringResource(ResourceIds.acceptCpsText) + " $linkText",
    enabled: Boolean = true,
    isSelectable: Boolean = true,
    style: TextStyle = LocalTextStyle.current,
) {
    // Selectability, not enabled, drives the checkbox's enabled state; enabled only decides
    // whether the link is underlined.
    CheckboxLayout(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.background(
            color = AppTheme.colors.surface.background,
            shape = AppTheme.shapes.checkbox,
        ),
        size = CheckboxSize.Large,
        enabled = isSelectable,
        highlighted = false,
    ) {
        text(
            text = buildAnnotatedString {
                // There is no matching pop, so the bold span covers everything appended after it,
                // including the link text.
                pushStyle(AppTheme.typography.body.medium.bold.toSpanStyle())
                append(label)
                // Highlight the link part inside the label
                val index = label.indexOf(linkText)
                // This overrides the bold span over the link range: with a linkText of length 4
                // found at index 10, characters 10 to 13 get the regular link style, because end
                // is exclusive.
                addStyle(
                    style = AppTheme.typography.body.medium.regular.toSpanStyle().copy(
                        color = AppTheme.colors.link.primary,
                        textDecoration = if (enabled) TextDecoration.Underline else TextDecoration.None,
                    ),
                    start = index,
                    end = index + linkText.length,
                )
            },
            modifier = Modifier.clickable(onClick = { onLinkClicked() }),
            color = AppTheme.colors.link.primary,
            style = style,
        )
    }
}

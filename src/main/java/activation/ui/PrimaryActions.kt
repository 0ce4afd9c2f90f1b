/*
 * Lays out a full-width row of tappable icon-and-label actions, where each public action function
 * forwards a fixed icon and string resource to the shared private PrimaryAction. That function
 * holds the only state, a flag that keeps a placeholder over an action after a click while a
 * continueWithWait key is set. The action functions extend RowScope, so they belong inside
 * PrimaryActions' content.
 */
package activation.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import app.ui.common.defaultPlaceholder
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun PrimaryActions(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // Top alignment keeps the icons level when one label wraps to two lines and another does not.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 24.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top,
    ) {
        // content runs in this Row's RowScope, which lets the action functions below call weight.
        content()
    }
}

/**
 * Passes no continueWithWait, so a click never keeps the placeholder on; ShowPinCodeAction behaves
 * the same.
 */
@Composable
fun RowScope.ShowDetailsAction(
    color: Long,
    enabled: Boolean = false,
    onClick: () -> Unit,
) {
    PrimaryAction(
        icon = Icon2.EyeOpen,
        stringId = StringResources.ResourceIds.show_details,
        color = color,
        enabled = enabled,
        onClick = onClick,
    )
}

@Composable
fun RowScope.ShowPinCodeAction(
    color: Long,
    enabled: Boolean = false,
    onClick: () -> Unit,
) {
    PrimaryAction(
        icon = Icon2.PinCode,
        stringId = StringResources.ResourceIds.show_pin_code,
        color = color,
        enabled = enabled,
        onClick = onClick,
    )
}

/**
 * continueWithWait becomes the remember key, so any non-null value makes a click keep the
 * placeholder until a different value arrives.
 */
@Composable
fun RowScope.UnlockAction(
    color: Long,
    enabled: Boolean = false,
    continueWithWait: Any? = null,
    onClick: () -> Unit,
) {
    PrimaryAction(
        icon = Icon2.Unlock,
        stringId = StringResources.ResourceIds.unlock,
        color = color,
        enabled = enabled,
        onClick = onClick,
        continueWithWait = continueWithWait,
    )
}

@Composable
fun RowScope.LockAction(
    color: Long,
    enabled: Boolean = false,
    continueWithWait: Any? = null,
    onClick: () -> Unit,
) {
    PrimaryAction(
        icon = Icon2.Lock,
        stringId = StringResources.ResourceIds.lock,
        color = color,
        enabled = enabled,
        onClick = onClick,
        continueWithWait = continueWithWait,
    )
}

@Composable
fun RowScope.DeleteAction(
    color: Long,
    enabled: Boolean = false,
    continueWithWait: Any? = null,
    onClick: () -> Unit,
) {
    PrimaryAction(
        icon = Icon2.Trash,
        stringId = StringResources.ResourceIds.delete,
        color = color,
        enabled = enabled,
        onClick = onClick,
        continueWithWait = continueWithWait,
    )
}

/**
 * color is a packed ARGB Long turned into a Compose Color for the ripple and label; for example,
 * 0xFF000000 gives opaque black.
 */
@Composable
private fun RowScope.PrimaryAction(
    icon: Icon2,
    @StringRes stringId: Int,
    color: Long,
    enabled: Boolean = false,
    continueWithWait: Any? = null,
    onClick: () -> Unit,
) {
    // Reset whenever the key changes; stays shown after a click while a key is set
    var restartPlaceholder by remember(continueWithWait) { mutableStateOf(false) }

    // weight(1f) gives each action an equal share, so three actions each take a third of the row's
    // inner width.
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(horizontal = 4.dp)
            .clickableRipple(bounded = false, color = Color(color), radius = 60.dp) {
                // Only a non-null key sets the flag; with null, onClick still runs and the
                // placeholder depends on enabled alone.
                continueWithWait?.let { it ->
                    restartPlaceholder = true
                }
                onClick()
            },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The placeholder covers the icon and label while enabled is true or after a keyed click;
        // with the default enabled = false and no click, it stays hidden.
        IconAvatar(
            modifier = Modifier
                .defaultPlaceholder(
                    visible = enabled || restartPlaceholder,
                    shape = AppTheme.shapes.medium,
                ),
            icon = icon,
            size = IconSize.Large,
            tint = AppTheme.colors.primary.main,
        )
        // maxLines = 2 with an ellipsis limits how tall a long label can make the row.
        text(
            modifier = Modifier
                .defaultPlaceholder(visible = enabled || restartPlaceholder),
            text = stringResource(stringId),
            color = Color(color),
            style = AppTheme.typography.label.regular,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
    }
}

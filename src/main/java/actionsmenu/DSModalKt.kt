/*
 * Builds modal layouts in three layers. DSModalWithIcon turns an optional Icon2 into an icon slot
 * and passes it to DSModal. DSModal puts the icon, title and optional subtitle in a centered
 * column and hands that column to DSModalScaffold as its content slot. The scaffold draws the
 * modal background and stacks DSThumb, then every slot in a fixed order. None of these functions
 * hold state; they only forward parameters, and fraction reaches DSThumb unchanged.
 */
package actionsmenu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.common.DSModifiers
import designsystem.compose.utils.DSThumb
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * A null icon leaves the slot empty, giving the same layout as DSModal without an icon. The
 * default colorFilter tints with the theme icon color, and passing null draws the painter
 * untinted. Because padding is applied inside size, the image draws in 34dp (40 - 2 × 3).
 */
@Composable
fun DSModalWithIcon(
    title: String,
    modifier: Modifier = Modifier,
    icon: Icon2? = null,
    colorFilter: ColorFilter? = ColorFilter.tint(AppTheme.colors.content().icon()),
    subtitle: String? = null,
    fraction: Float? = null,
    body: @Composable () -> Unit = {},
    footer: @Composable () -> Unit = {}
) = DSModal(
    title = title,
    modifier = modifier,
    subtitle = subtitle,
    fraction = fraction,
    icon = {
        if (icon != null) Image(
            painter = icon.painter(),
            contentDescription = null,
            modifier = Modifier.size(40.dp).padding(3.dp),
            colorFilter = colorFilter
        )
    },
    body = body,
    footer = footer
)

/**
 * Only fraction, modifier, body and footer reach the scaffold, so its padding, shape, scrim,
 * header, illustration and actions keep their defaults. The 3dp spacing keeps icon, title and
 * subtitle close together, while the scaffold puts 16dp between this column and body.
 */
@Composable
fun DSModal(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    fraction: Float? = null,
    icon: @Composable () -> Unit = {},
    body: @Composable () -> Unit = {},
    footer: @Composable () -> Unit = {}
) = DSModalScaffold(
    fraction = fraction,
    modifier = modifier,
    content = {
        Column(
            modifier = DSModifiers.modalPadding(Modifier, true),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is emitted first so it sits above the title.
            icon()
            text(
                text = title,
                style = AppTheme.typography.heading().title(),
                textAlign = TextAlign.Center
            )
            // A null subtitle emits nothing, so no trailing 3dp gap is added.
            if (subtitle != null) text(
                text = subtitle,
                color = AppTheme.colors.content().secondary(),
                style = AppTheme.typography.body().medium().regular(),
                textAlign = TextAlign.Center
            )
        }
    },
    body = body,
    footer = footer
)

/**
 * The first padding sits outside the shaped background and the second (contentPadding) inside it,
 * so this order sets both the margin and the inset. With the defaults, content lies 36dp (20 + 16)
 * from each side edge, 4dp from the top and 36dp from the bottom. A scrim dims the margin around
 * the modal with black at that alpha; a null header leaves its slot out.
 */
@Composable
fun DSModalScaffold(
    fraction: Float? = null,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 20.dp),
    shape: Shape = AppTheme.shapes.modal(),
    contentPadding: PaddingValues = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 16.dp),
    scrim: Float? = null,
    header: (@Composable () -> Unit)? = null,
    illustration: @Composable () -> Unit = {},
    content: @Composable () -> Unit = {},
    body: @Composable () -> Unit = {},
    footer: @Composable () -> Unit = {},
    actions: @Composable () -> Unit = {}
) = Column(
    modifier = modifier
        .fillMaxWidth()
        .then(if (scrim != null) Modifier.background(Color.Black.copy(alpha = scrim)) else Modifier)
        .padding(padding)
        .background(AppTheme.colors.background().modal(), shape)
        .padding(contentPadding),
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    // DSThumb is emitted on every call, even when fraction is null.
    DSThumb(fraction = fraction)
    illustration()
    header?.invoke()
    // Slots emit in this order: content, body, footer, actions. A slot left as the empty default
    // emits no layout node, so it adds no 16dp gap.
    content()
    body()
    footer()
    actions()
}

/*
 * Draws a vertical list of transport rows. Each row is a rounded pill holding an icon and a label,
 * set between two faded track images, with a centered subtitle line below it. Transport lays out a
 * single row from the values it is given. Transports stacks four rows, taking their icons and
 * labels from resources. No state is shared, so each row depends only on its own arguments.
 */
package composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables as Drawables
import app.resources2.StringResources as Strings
import app.text.text
import designsystem.theme.AppTheme

/**
 * fraction and 1 - fraction are used as Compose weights, which must be greater than zero. So
 * fraction must lie strictly between 0 and 1, or layout throws.
 */
@Composable
fun Transport(
    @DrawableRes iconRes: Int,
    text: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    fraction: Float = 0.5f,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 56dp height is forced even against the parent's constraints. The pill fits it
        // exactly: 16dp of padding above and below a 24dp icon.
        Row(
            modifier = Modifier.requiredHeight(56.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // fraction splits the free width between the two side images and so places the pill
            Image(
                painter = painterResource(Drawables.transportTrack),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(fraction)
                    .alpha(0.4f),
                alignment = Alignment.CenterEnd,
                contentScale = ContentScale.FillHeight,
            )
            // The pill has no weight, so Row measures it first at its content width. The side
            // images then share what is left after the two 16dp gaps. With fraction 0.3 and 200dp
            // left over, the left track gets 60dp and the right gets 140dp.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(AppTheme.colors.surface.container, CircleShape)
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                text(
                    text,
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.title.medium,
                )
            }
            // The two tracks are aligned toward the pill, CenterEnd on the left and CenterStart on
            // the right, so both track images meet it.
            Image(
                painter = painterResource(Drawables.transportTrack),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1 - fraction)
                    .alpha(0.4f),
                alignment = Alignment.CenterStart,
                contentScale = ContentScale.FillHeight,
            )
        }
        // A null subtitle becomes an empty string, so the subtitle line is still composed under
        // every row.
        text(
            subtitle ?: "",
            modifier = Modifier
                .padding(2.dp)
                .fillMaxWidth(),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.small.regular,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Stacks four rows 2dp apart. Each row gets its own fraction, so the pills sit at different
 * horizontal offsets. Only the second row has a subtitle.
 */
@Composable
fun Transports(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // let only passes the resource id on to stringResource, so this matches the direct calls
        // in the rows below.
        Transport(
            Drawables.firstTransportIcon,
            text = Strings.firstTransportLabel.let { stringResource(it) },
            fraction = 0.3f,
        )
        // At fraction 0.5 the free width is split evenly, so this pill and the fourth one are
        // centered.
        Transport(
            Drawables.secondTransportIcon,
            text = stringResource(Strings.secondTransportLabel),
            subtitle = stringResource(Strings.secondTransportNote),
            fraction = 0.5f,
        )
        Transport(
            Drawables.thirdTransportIcon,
            text = stringResource(Strings.thirdTransportLabel),
            fraction = 0.6f,
        )
        Transport(
            Drawables.fourthTransportIcon,
            text = stringResource(Strings.fourthTransportLabel),
            fraction = 0.5f,
        )
    }
}

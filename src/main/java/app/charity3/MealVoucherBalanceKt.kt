/*
 * Renders a card with the day's meal voucher balance, built from a DayState. It always shows a
 * label, and for a DayOn state it also shows the formatted available amount, a progress bar and an
 * optional limits button. The state is read once into two flags. Each later cast to DayOn runs
 * only behind isDayOn or a safe cast, so no other state can cause a cast failure. Both callbacks
 * are optional: a null onClick leaves the card non-clickable, and a null onLimitsClick hides the
 * limits button.
 */
package app.charity3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.ui.common.clickableRipple
import app.ui.progress.ProgressBar
import app.text.text
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.PriceWithCents

@Composable
fun MealVoucherBalance(
    dailyBalance: DayState,
    modifier: Modifier = Modifier,
    shape: Shape = AppTheme.shapes.medium,
    onClick: (() -> Unit)? = null,
    onLimitsClick: (() -> Unit)? = null
) {
    // A state that is neither DayOff nor DayOn gets the default label and nothing below it.
    val isDayOff = dailyBalance is DayState.DayOff
    val isDayOn = dailyBalance is DayState.DayOn

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape = shape)
            .then(onClick?.let { Modifier.clickableRipple(onClick = it) } ?: Modifier)
            .background(color = AppTheme.colors.surface.background, shape = shape)
            .padding(16.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            text(
                text = buildAnnotatedString {
                    //Label
                    append(
                        stringResource(
                            if (isDayOff) {
                                StringResources.ResourceIds.balance_day_off
                            } else if ((dailyBalance as? DayState.DayOn)?.balanceCheck == true) {
                                StringResources.ResourceIds.balance_checked
                            } else {
                                StringResources.ResourceIds.balance_default
                            }
                        )
                    )
                    // A day off adds a second line of emphasized text. The nested spans layer the
                    // strong body typography and the primary colour over the base style.
                    if (isDayOff) {
                        append('\n')
                        withStyle(AppTheme.typography.body.strong.toSpanStyle()) {
                            withStyle(SpanStyle(color = AppTheme.colors.content.primary)) {
                                append(stringResource(StringResources.ResourceIds.balance_emphasis))
                            }
                        }
                    }
                },
                modifier = Modifier.weight(1f),
                color = if ((dailyBalance as? DayState.DayOn)?.balanceCheck == true) AppTheme.colors.content.primary else AppTheme.colors.content.secondary,
                style = AppTheme.typography.body.strong
            )
            if (isDayOn) {
                // The amount uses the same balanceCheck colour rule as the label, so the two
                // always match.
                text(
                    text = (dailyBalance as DayState.DayOn).dailyAvailableBalance.format(),
                    color = if ((dailyBalance as DayState.DayOn).balanceCheck) AppTheme.colors.content.primary else AppTheme.colors.content.secondary,
                    style = AppTheme.typography.body.subtitle
                )
            }
        }
        if (isDayOn) {
            // Both values are in cents. For example, 350 available out of a 700 daily amount
            // passes progress 350 and max 700.
            ProgressBar(
                progress = (dailyBalance as DayState.DayOn).dailyAvailableBalance.cents,
                max = (dailyBalance as DayState.DayOn).dailyAmount.cents,
                backgroundColor = AppTheme.colors.surface.highlight,
                progressColor = AppTheme.colors.content.primary
            )
        }
        // The button needs both showLimits and a non-null callback, so it is never shown without
        // an action. The && short-circuits, so the cast runs only for DayOn.
        if (isDayOn
            && (dailyBalance as DayState.DayOn).showLimits
            && onLimitsClick != null
        ) {
            text(
                text = buildAnnotatedString {
                    append(stringResource(StringResources.ResourceIds.balance_limits))
                    append('\n')
                    withStyle(AppTheme.typography.body.strong.toSpanStyle()) {
                        withStyle(SpanStyle(color = AppTheme.colors.content.primary)) {
                            append(stringResource(StringResources.ResourceIds.balance_emphasis))
                        }
                    }
                },
                modifier = Modifier
                    .clip(shape = AppTheme.shapes.large)
                    .clickableRipple(onClick = onLimitsClick)
                    .fillMaxWidth()
                    .background(color = AppTheme.colors.surface.highlight, shape = AppTheme.shapes.large)
                    .padding(8.dp),
                color = AppTheme.colors.content.accent,
                style = AppTheme.typography.body.small.strong,
                textAlign = TextAlign.Center
            )
        }
    }
}

package app.refunds

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.designsystem.color.contentColorFor
import app.resources2.StringResources.ActivityPlurals
import app.ui.common.clickableRipple
import app.ui.common.defaultPlaceholder
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import app.text.text
import app.util.DateFormatProvider
import composables.refund.getStatusBackgroundColor
import composables.refund.statusResId
import composables.refund.title
import designsystem.theme.AppTheme
import designsystem.theme.Icon2.Bike
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import java.util.Locale

/**
 * A null request renders a placeholder row, with the avatar and both text rows covered by
 * defaultPlaceholder, so the list can show skeletons before data arrives.
 */
@Composable
fun BenefitRefundItem(
    request: BenefitRefundRequest?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The status colour drives both the avatar background and, through contentColor, the icon and
    // status text. Cyan is used only for the null placeholder row.
    val bgColor = request?.getStatusBackgroundColor()?.let(::Color) ?: Color.Cyan
    val contentColor = contentColorFor(bgColor)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableRipple(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconAvatar(
            icon = Bike.instance,
            size = IconSize.Large,
            modifier = Modifier.defaultPlaceholder(visible = request == null),
            backgroundColor = bgColor,
            tint = contentColor,
        )

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            val requested = request?.amounts?.requested
            val refunded = request?.amounts?.refunded
            val validated = request?.amounts?.validated

            Row(
                modifier = Modifier.defaultPlaceholder(visible = request == null),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                text(
                    text = AnnotatedString(request?.title().orEmpty()),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.label.regular,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The refunded amount wins over the requested one, and the text is empty when
                // neither is known. The orEmpty call binds only to the requested branch, but the
                // result is non-null either way.
                text(
                    text = refunded?.format()
                        ?: requested?.format()
                        .orEmpty(),
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.label.regular,
                )
            }

            // This stays empty for a null request. Otherwise it reads as the coloured status, then
            // a separator, then the creation date.
            val date = buildAnnotatedString {
                if (request != null) {
                    val statusText = stringResource(request.statusResId())
                    val style = AppTheme.typography.label.medium.style
                    withStyle(style.toParagraphStyle()) {
                        withStyle(style.toSpanStyle()) {
                            withStyle(SpanStyle(contentColor)) {
                                append(statusText)
                            }
                        }
                    }
                    // remember has no keys, so the formatter is built once per composition and is
                    // not rebuilt if the default Locale changes while this item stays composed.
                    val dateFormatter = remember {
                        val provider = DateFormatProvider.create(Locale.getDefault())
                        provider.fullDate
                    }
                    append("・")
                    append(dateFormatter.format(request.createdAt))
                }
            }

            Row(
                modifier = Modifier.defaultPlaceholder(visible = request == null),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                text(
                    text = date,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.text.secondary,
                    style = AppTheme.typography.label.medium
                )

                // A separate validated line appears only when both amounts are known and differ,
                // e.g. refunded 40 against validated 50. The plural form follows
                // validated.wholeUnits(), while the shown number comes from format().
                if (validated != null && refunded != null && refunded != validated) {
                    text(
                        text = pluralStringResource(
                            ActivityPlurals.validatedAmount, validated.wholeUnits(), validated.format()
                        ),
                        color = AppTheme.colors.text.secondary,
                        style = AppTheme.typography.label.medium
                    )
                }
            }
        }
    }
}

/**
 * The 20dp start padding matches the horizontal padding of BenefitRefundItem, so titles line up
 * with the rows.
 */
@Composable
fun SectionTitle(
    title: String,
    modifier: Modifier = Modifier,
) {
    text(
        text = title,
        modifier = modifier.padding(start = 20.dp),
        color = AppTheme.colors.text.secondary,
        style = AppTheme.typography.label.medium.style,
    )
}

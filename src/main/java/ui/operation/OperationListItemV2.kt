/*
 * Draws one operation as a list row: an avatar on the left, then a column with the title and
 * amount, a status line with the date and badges, an optional expiration label, an optional short
 * message and any call-to-action buttons. Everything shown comes from a single OperationListItem.
 * A tap anywhere on the row goes to onItemClicked, while each button passes its own Cta to
 * onCtaClicked. The private RefundBadge helper draws the refund chip. Colours and text styles are
 * read from AppTheme on every composition.
 */
package ui.operation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import operation.detail.OperationAvatar
import app.common.isNotNullOrBlank
import cta.AvatarButton
import cta.ButtonSize
import cta.ButtonVariant
import hr.vellenex.core.remotemodels.OperationTag
import hr.vellenex.core.remotemodels.OperationTag.Cta.CtaCriticality
import hr.vellenex.core.remotemodels.isNonZero
import app.operations.OperationListItem
import app.ui.list2.StackViewWithLimit
import app.ui.common.clickableRipple
import app.resources2.StringResources.ResourceIds
import app.text.Text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * The modifier parameter applies only to the outer Row; every nested layout starts from a fresh
 * Modifier, so callers cannot style the inner parts.
 */
@Composable
fun OperationListItemV2(
    item: OperationListItem,
    onItemClicked: () -> Unit,
    onCtaClicked: (OperationTag.Cta) -> Unit,
    modifier: Modifier = Modifier,
) {
    // These theme values are read once here and reused inside the annotated-string builders below,
    // which run as plain lambdas rather than composable scopes.
    val secondaryTextColor = AppTheme.colors.text.secondary
    val tertiaryTextColor = AppTheme.colors.text.tertiary
    val primaryTextColor = AppTheme.colors.text.primary
    val infoColor = AppTheme.colors.text.accent
    val positiveColor = AppTheme.colors.text.positive
    val boldTextStyle = AppTheme.typography.base.body.bold

    // The click handler is added before padding, so the 16dp padding is part of the clickable area
    // and the ripple covers the whole row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface.background)
            .clickableRipple(onClick = onItemClicked)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {

        OperationAvatar(
            icon = item.icon,
            pending = item.isPending,
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Absolute.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all width left over after the amount, so a long title
                // is cut to one ellipsized line instead of pushing the amount off-screen. An error
                // item shows the title in the negative colour and strikes through the amount.
                Text(
                    text = item.title,
                    overflow = TextOverflow.Ellipsis,
                    color = if (item.isError) AppTheme.colors.text.negative else secondaryTextColor,
                    style = AppTheme.typography.base.title.medium,
                    maxLines = 1,
                    modifier = Modifier.weight(1f),
                )

                OperationListItemAmount(
                    price = item.amount,
                    isStruck = item.isError,
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // stringResource is composable, so the label is resolved here, outside
                // buildAnnotatedString, and then captured by the builder.
                val pending = stringResource(ResourceIds.pendingLabel)

                // For a pending item the text becomes the bold primary-coloured label, a
                // tertiary-coloured escaped character, then the date in regular tertiary style.
                // For an item that is not pending it is only the styled date.
                val annotatedString = buildAnnotatedString {
                    // item.isPending also goes to OperationAvatar, so the avatar and this label
                    // always follow the same flag.
                    if (item.isPending) {
                        withStyle(boldTextStyle.toSpanStyle()) {
                            withStyle(SpanStyle(color = primaryTextColor)) {
                                append(pending)
                            }
                            withStyle(SpanStyle(color = tertiaryTextColor)) {
                                append("\u30fb")
                            }
                        }
                    }
                    withStyle(AppTheme.typography.base.body.regular.toSpanStyle()) {
                        withStyle(SpanStyle(color = tertiaryTextColor)) {
                            append(item.date)
                        }
                    }
                }

                // The weighted status text takes the space left after the refund badge and
                // transaction badges, so those keep their natural width and the text ellipsizes
                // first.
                Text(
                    text = annotatedString,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.weight(1f),
                )

                // Refund badge, shown only for a non-zero refund amount
                item.refundAmount?.let { refundAmount ->
                    if (refundAmount.isNonZero) {
                        RefundBadge(
                            text = refundAmount.format(),
                            textColor = AppTheme.colors.text.positive,
                            iconColor = positiveColor,
                            backgroundColor = AppTheme.colors.surface.highlight,
                        )
                    }
                }

                // At most three badges are drawn.
                if (item.transactionBadges.isNotEmpty()) {
                    // The badge stack is held to a 20dp height and shifted 2dp to the right. The
                    // icons are decorative and have no content description.
                    StackViewWithLimit(
                        list = item.transactionBadges.toList(),
                        modifier = Modifier
                            .height(20.dp)
                            .offset(x = 2.dp),
                        shape = CircleShape,
                        limit = 3,
                    ) { badge ->
                        Image(
                            painter = badge.icon.painter(),
                            contentDescription = null,
                        )
                    }
                }
            }

            // The property is copied into a local so the blank check and the append below both use
            // the same value.
            val expirationLabel = item.expirationLabel
            if (expirationLabel.isNotNullOrBlank()) {
                val infoStyleText = buildAnnotatedString {
                    // The paragraph style makes the label its own paragraph. The nested span
                    // styles apply on top of it, so the innermost colour wins for the appended
                    // text.
                    withStyle(boldTextStyle.toParagraphStyle()) {
                        withStyle(boldTextStyle.toSpanStyle()) {
                            withStyle(SpanStyle(color = infoColor)) {
                                append(expirationLabel)
                            }
                        }
                    }
                }
                Text(text = infoStyleText)
            }

            val shortMessage = item.shortMessage
            // A null or blank message adds nothing, and the parent Column inserts no 4dp gap for a
            // child that is not emitted.
            if (shortMessage.isNotNullOrBlank()) {
                val tertiaryTextStyle = buildAnnotatedString {
                    withStyle(SpanStyle(color = tertiaryTextColor)) {
                        append(shortMessage)
                    }
                }
                Text(text = tertiaryTextStyle)
            }

            // With no CTAs, the button column is not emitted at all, so it adds no spacing under
            // the row's text.
            if (item.ctas.isNotEmpty()) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    item.ctas.forEach { cta ->

                        val resources = LocalContext.current.resources
                        // Resolves the CTA icon by name and falls back to Icon2.Gear when no match
                        // is found; remember is keyed on the icon name, so the lookup reruns only
                        // when the icon at this position changes.
                        val instance = remember(cta.icon.name, resources) {
                            val icons = Icon2.fromName(cta.icon.name, resources)
                            icons ?: Icon2.Gear
                        }

                        // Each button's onClick captures its own cta, so the callback receives
                        // exactly the action that was tapped.
                        AvatarButton(
                            text = cta.label,
                            icon = instance,
                            onClick = {
                                onCtaClicked(cta)
                            },
                            variant = when (cta.criticality) {
                                CtaCriticality.Error -> ButtonVariant.Critical
                                CtaCriticality.Info -> ButtonVariant.Default
                                CtaCriticality.Warning -> ButtonVariant.Warning
                                CtaCriticality.Unknown -> ButtonVariant.Default
                            },
                            size = ButtonSize.Medium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * RefundBadge emits nothing when text is null or empty, so the caller can pass a formatted amount
 * without checking it first.
 */
@Composable
private fun RefundBadge(
    text: String?,
    textColor: Color,
    iconColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
) {
    if (text.isNullOrEmpty()) return

    // The background is set before padding, so the 4dp/2dp padding lies inside the circular
    // coloured pill and not around it.
    Row(
        modifier = modifier
            .background(color = backgroundColor, shape = CircleShape)
            .padding(horizontal = 4.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.Absolute.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The refund icon is fixed at 12dp and has a null content description, so accessibility
        // services read only the amount text next to it.
        Icon(
            painter = Icon2.Refund.painter(),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = iconColor,
        )

        Text(
            text = text,
            color = textColor,
            style = AppTheme.typography.section.regular,
        )
    }
}

/*
 * Renders a row of summary cards, each with a header area, a one-line title and a one-line
 * description. showCardsInformation measures the available width to decide whether the cards share
 * it equally or keep a fixed width in a horizontally scrolling row. It passes each item to
 * renderCardInformation, which draws the card background and click handling and hands the top area
 * to renderCardInformationHeader. A null list produces three placeholder cards with no content.
 */
package event.detail.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.text.text
import app.ui.common.clickableRipple
import app.ui.common.defaultPlaceholder
import designsystem.theme.AppTheme
import hr.vellenex.event.common.detail.SummaryItem

/**
 * Row padding and the card size values feed the fit check in showCardsInformation. For example,
 * with three cards the threshold is 20 + 3 × (12 + 160) = 536dp.
 */
private val cardPadding = 20.dp
private val cardSpacing = 12.dp
private val cardWidth = 160.dp
private val cardHeight = 196.dp

@Composable
private fun renderCardInformation(summary: SummaryItem?, modifier: Modifier = Modifier, onCardPressed: (SummaryItem) -> Unit) {
    val shape = AppTheme.shapes.medium

    // The placeholder, shadow and click modifiers are applied even when summary is null. The click
    // lambda checks for null, so a placeholder card can be pressed but never calls onCardPressed.
    Column(
        modifier = modifier
            .defaultPlaceholder(visible = summary == null)
            .shadow(elevation = 5.dp, shape = shape)
            .background(AppTheme.colors.cardBackground, shape)
            .clickableRipple { if (summary != null) onCardPressed(summary) }
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // A null summary stops here, leaving only the placeholder-styled card at the size the
        // caller gave it.
        if (summary == null) return@Column

        renderCardInformationHeader(summary)

        text(
            text = summary.title,
            modifier = Modifier.padding(top = 16.dp),
            style = AppTheme.typography.titleMedium,
            color = AppTheme.colors.textPrimary,
            maxLines = 1,
        )

        // Only a CalendarInfo item flagged as important gets the important description colour.
        // Every other case uses the secondary colour.
        val color = when (summary) {
            is SummaryItem.CalendarInfo -> if (summary.isImportant) AppTheme.colors.textImportant else AppTheme.colors.textSecondary
            else -> AppTheme.colors.textSecondary
        }

        text(
            text = summary.description,
            style = AppTheme.typography.bodySmall,
            color = color,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun renderCardInformationHeader(summary: SummaryItem) {
    val modifier = Modifier
        .fillMaxWidth()
        .height(116.dp)

    when (summary) {
        is SummaryItem.Participants -> {
            val shape = AppTheme.shapes.small
            Box(
                modifier = modifier
                    .background(AppTheme.colors.cardHeader, shape)
                    .border(width = 1.dp, color = AppTheme.colors.border.defaultColor, shape = shape),
                contentAlignment = Alignment.Center,
            ) {
                // With no participants, an emoji placeholder fills the header instead of the
                // participant overview.
                val isEmpty = summary.firstParticipants.isEmpty()
                if (isEmpty) {
                    renderParticipantPlaceholder()
                } else {
                    ParticipantsOverview(summary.firstParticipants)
                }
            }
        }
        else -> {
            // Items other than Participants that have no drawableRes draw no header at all. The
            // title then follows the card's 8dp padding plus its own 16dp top padding.
            summary.drawableRes?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier.clip(AppTheme.shapes.small),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}

@Composable
fun showCardsInformation(list: List<SummaryItem>?, modifier: Modifier = Modifier, onCardPressed: (SummaryItem) -> Unit) {
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // When all cards fit, they share the width; otherwise the row scrolls horizontally.
        val isFixed = list != null && maxWidth >= cardPadding + (cardSpacing + cardWidth) * list.size

        // Horizontal scrolling is added only when the cards do not fit, so a fixed row never
        // scrolls.
        val extraModifier = if (isFixed) Modifier else Modifier.horizontalScroll(rememberScrollState())
        Row(
            modifier = extraModifier.padding(cardPadding),
            horizontalArrangement = Arrangement.spacedBy(cardSpacing),
        ) {
            // In the fixed case, weight(1f) splits the row's width equally among the cards.
            // Otherwise each card keeps 160dp and the row overflows into the scroll.
            val extraCardModifier = if (isFixed) Modifier.weight(1f) else Modifier.width(
                cardWidth)
            // Height is always 196dp, whichever width rule applies.
            val cardWidthModifier = extraCardModifier.height(cardHeight)

            // Without data, three placeholder cards are shown.
            (list ?: List(3) { null }).forEach { summary ->
                renderCardInformation(summary, modifier = cardWidthModifier, onCardPressed = onCardPressed)
            }
        }
    }
}

/**
 * The BoxScope receiver is required for align. This is why it is called only inside the
 * Participants header Box.
 */
@Composable
private fun BoxScope.renderParticipantPlaceholder() {
    text(
        text = "🙌",
        modifier = Modifier
            .align(Alignment.Center)
            .padding(bottom = 5.dp),
        style = AppTheme.typography.titleLarge.copy(fontSize = 50.sp),
        textAlign = TextAlign.Center,
    )
}

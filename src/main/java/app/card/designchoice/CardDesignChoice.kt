/*
 * Renders a card design picker: a horizontal pager of card fronts turned a quarter turn, a row of
 * color chips, and a button that reports the chosen design. One remembered selectedIndex links
 * them. When the pager settles, it writes the index, a chip tap writes it too, and each change
 * animates the pager to that page while the chip row re-centers on it. The pager has one extra
 * empty page at the end, and landing on it snaps back to the last design. Cards further from the
 * center are squashed vertically.
 */
package app.card.designchoice

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.util.asState
import app.compose.util.isLight
import app.coreui.utils.toCardColor
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.payment.card.CardBrand
import app.payment.card.CardColor
import app.payment.card.CardType
import app.payment.card.SmartCardFront
import cta.ButtonSize2
import cta.DSButton
import designsystem.theme.AppTheme
import feature.card.cardColor
import ui.tracking.TrackScreen
import com.google.android.material.math.MathUtils
import kotlin.math.absoluteValue

@Composable
internal fun CardDesignChoice(
  designs: List<CardColor>,
  scheme: CardBrand,
  modifier: Modifier = Modifier,
  initialIndex: Int = 0,
  onClick: (CardColor) -> Unit,
) {
  TrackScreen("onboarding_card_color")
  Box(
    modifier = modifier.fillMaxSize().padding(bottom = 20.dp),
    contentAlignment = Alignment.TopStart,
  ) {
    // Throws IllegalStateException during composition when designs is empty or initialIndex is out
    // of range, so every later designs[selectedIndex] lookup stays in bounds.
    check(initialIndex in designs.indices)
    // Remembered without a key, so a later change to initialIndex is ignored once the screen is
    // shown.
    var selectedIndex by remember { mutableIntStateOf(initialIndex) }
    // The 130dp bottom padding keeps the scrolled content clear of the button, which is drawn over
    // this Column at the bottom of the Box.
    Column(
      modifier =
        Modifier
          .fillMaxSize()
          .verticalScroll(rememberScrollState())
          .padding(top = 20.dp, bottom = 130.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      text(
        modifier = Modifier.padding(horizontal = 20.dp),
        text = stringResource(ResourceIds.cardDesignChoiceTitle),
        style = AppTheme.typography.title().medium(),
        color = AppTheme.colors.text().primary(),
        textAlign = TextAlign.Start,
      )

      // One page more than there are designs; CardsPager fills the extra page with a 1dp Spacer.
      val cardsCount = designs.size + 1
      val pagerState =
        rememberPagerState(
          initialPage = selectedIndex,
          pageCount = { cardsCount },
        )
      // Restarts whenever the page or the scrolling flag changes, so the index is only synced once
      // a drag or animation has ended.
      LaunchedEffect(
        pagerState.currentPage,
        pagerState.isScrollInProgress,
      ) {
        if (!pagerState.isScrollInProgress) {
          // With 3 designs the pages are 0..3; settling on page 3 gives selectedIndex 2 and then
          // scrolls back to page 2.
          selectedIndex = pagerState.currentPage.coerceAtMost(designs.size - 1)
          if (pagerState.currentPage > designs.size - 1) {
            pagerState.scrollToPage(selectedIndex)
          }
        }
      }
      // Drives the pager from chip taps; when the index came from the pager itself, the pager is
      // already on that page.
      LaunchedEffect(selectedIndex) {
        pagerState.animateScrollToPage(selectedIndex)
      }

      // Rebuilt only when the designs list itself changes, not on each selection.
      val designsAsCardColors = remember(designs) { designs.map { it.toCardColor() }.asState() }
      CardsPager(
        pagerState = pagerState,
        designs = designsAsCardColors.value,
        scheme = scheme,
      )
      DesignNamePager(
        designs = designsAsCardColors.value,
        selectedIndex = selectedIndex,
      ) { selectedIndex = it }
    }
    DSButton(
      text = stringResource(ResourceIds.cardDesignChoiceButton),
      modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(horizontal = 20.dp),
      size = ButtonSize2.Large,
    ) {
      // Passes the entry from the caller's list, not the converted one shown in the pagers.
      onClick(designs[selectedIndex])
    }
  }
}

@Composable
private fun CardsPager(
  pagerState: PagerState,
  designs: List<CardColor>,
  scheme: CardBrand,
) {
  // The negative spacing makes neighbouring cards overlap. Setting beyondViewportPageCount to the
  // design count keeps every card composed.
  HorizontalPager(
    state = pagerState,
    modifier = Modifier.fillMaxWidth().padding(top = 50.dp),
    contentPadding = PaddingValues(horizontal = 20.dp),
    beyondViewportPageCount = designs.size,
    pageSpacing = (-70.dp),
  ) { page ->
    val design = designs.getOrNull(page)
    if (design != null) {
      VerticalSmartCardFront(
        card = design,
        scheme = scheme,
        modifier =
          Modifier
            .graphicsLayer {
              // Distance in pages from the visible position. For example, with currentPage 1 and a
              // fraction of 0.5, page 2 gets |(-1)+0.5| = 0.5.
              val pageOffset =
                (
                  (pagerState.currentPage - page) +
                    pagerState.currentPageOffsetFraction
                ).absoluteValue

              // Distance 0 gives full height, 1 or more gives 0.85, and 0.5 gives 0.925, so cards
              // shrink smoothly as they leave the center.
              scaleY =
                MathUtils.lerp(
                  0.85f,
                  1f,
                  1 - pageOffset.coerceIn(minimumValue = 0f, maximumValue = 1f),
                )
            }.border(
              width = 1.dp,
              color = borderColor(design),
              shape = AppTheme.shapes.large(),
            ),
      )
    } else {
      // Filler for the trailing extra page, which has no design.
      Spacer(Modifier.size(1.dp))
    }
  }
}

@Composable
private fun DesignNamePager(
  designs: List<CardColor>,
  selectedIndex: Int,
  onSelect: (Int) -> Unit,
) {
  val smallSpacing = 16.dp
  val mediumShape = AppTheme.shapes.medium()
  Layout(
    modifier = Modifier.padding(top = 48.dp),
    measurePolicy = { measurables, constraints ->
      val measurableConstraints =
        measurables.map { measurable ->
          measurable.measure(constraints)
        }
      val smallSpacingPx = smallSpacing.roundToPx()
      layout(constraints.maxWidth, constraints.minHeight) {
        // Relies on selectedIndex being a valid index into designs, which CardDesignChoice keeps.
        val selectedPlaceable = measurableConstraints[selectedIndex]
        // Centers the selected chip horizontally, and every other chip is positioned relative to
        // it.
        val selectedLeft = ((constraints.maxWidth / 2) - (selectedPlaceable.width / 2))
        measurableConstraints.forEachIndexed { index, placeable ->
          val top = (selectedPlaceable.height / 2) - (placeable.height / 2)
          if (index == selectedIndex) {
            placeable.place(selectedLeft, 0)
          } else if (index < selectedIndex) {
            // Chips to the left are stacked back from the selected one using their own width plus
            // the spacing. For example, with selectedLeft 400, width 80 and spacing 40, the chip
            // one before sits at 280.
            placeable.place(selectedLeft - ((selectedIndex - index) * (placeable.width + smallSpacingPx )), top)
          } else {
            // Chips to the right start after the selected chip's full width. With selectedLeft
            // 400, a selected width of 200, width 80 and spacing 40, the next chip sits at 640 and
            // the one after at 760.
            placeable.place(
              selectedLeft + selectedPlaceable.width + ((index - 1 - selectedIndex) * (placeable.width + smallSpacingPx)) + smallSpacingPx,
              top,
            )
          }
        }
      }
    },

    content = {
      designs.forEachIndexed { index, item ->
        val selected = selectedIndex == index
        val color = item.cardColor()
        // Remembered per chip and passed with a null indication, so taps show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
          modifier =
            Modifier
              .defaultMinSize(32.dp, 32.dp)
              .border(1.dp, borderColor(item), mediumShape)
              .background(color, mediumShape)
              .clickable(interactionSource, indication = null) {
                // Only writes the index; the parent then animates the card pager to match.
                onSelect(index)
              }.animateContentSize(),
          contentAlignment = Alignment.TopStart,
        ) {
          // Only the selected chip holds text, so it grows (animated by animateContentSize) while
          // the others stay at the 32dp minimum.
          if (selected) {
            val context = LocalContext.current
            text(
              modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
              text = item.getDisplayName(context.resources),
              color = if (color.isLight()) Color.White else Color.Black,
              style = AppTheme.typography.headline().large(),
            )
          }
        }
      }
    },
  )
}

/**
 * Gives a dark surface border only to BLACK and BLUE designs in dark theme, and a transparent one
 * to everything else.
 */
@Composable
private fun borderColor(item: CardColor) = if (isSystemInDarkTheme() && (item == CardColor.BLACK || item == CardColor.BLUE)) AppTheme.colors.surface().dark() else Color.Transparent

@Composable
private fun VerticalSmartCardFront(
  card: CardColor,
  scheme: CardBrand,
  modifier: Modifier = Modifier,
) {
  Box(
    modifier = Modifier.fillMaxWidth(),
    contentAlignment = Alignment.Center,
  ) {
    SmartCardFront(
      title = "",
      type = CardType.MAIN,
      cardDesign = card,
      scheme = scheme,
      modifier =
        modifier
          .layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            // swap width and height so the rotated card takes its turned size
            layout(placeable.height, placeable.width) {
              // Offsets the upright card so its center matches the swapped box before the -90°
              // rotation. A 300x190 card gets a 190x300 box and is placed at (-55, 55), so its
              // center lands at (95, 150).
              placeable.place(
                -(placeable.width / 2 - placeable.height / 2),
                -(placeable.height / 2 - placeable.width / 2),
              )
            }
          }.rotate(-90f),
    )
  }
}

/*
 * Renders gift vouchers as tappable cards. A list of exactly one voucher gets a single full-width
 * card with side padding. Any other count, including an empty list, goes into a horizontal pager
 * of fixed-width cards. Each card shows a brand image, title, balance, validity date and badge,
 * and hands its own voucher to the click callback.
 */
package wallet.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.charity3.BrandImage
import app.resources2.R
import app.text.text
import app.ui.common.clickableRipple
import app.util.DateFormatProvider.DateFormatProviderFactory
import designsystem.theme.AppTheme
import cylezo.GiftVoucher
import java.util.Locale

@Composable
private fun GiftVoucherCard(
  voucher: GiftVoucher,
  onDetailsClick: (GiftVoucher) -> Unit,
  modifier: Modifier = Modifier
) {
  Box(
    modifier
      .fillMaxWidth()
      .shadow(4.dp, AppTheme.shapes.card)
      .background(AppTheme.colors.background.card, AppTheme.shapes.card)
      .border(1.dp, AppTheme.colors.border.card, AppTheme.shapes.card)
      .clickableRipple {
        // Passes this card's voucher, so one callback shared by every card still tells the caller
        // which voucher was tapped.
        onDetailsClick(voucher)
      },
    Alignment.TopStart) {
    // Without keys, remember builds the formatter once, with the locale current at first
    // composition, and reuses it on recomposition even if the default locale changes later.
    val dateFormatter = remember {
      DateFormatProviderFactory.create(Locale.getDefault()).fullDate
    }
    Row(
      Modifier
        .fillMaxWidth()
        .padding(all = 24.dp),
      Arrangement.Start,
      Alignment.Top
    ) {
      BrandImage(
        voucher.bannerUrl ?: "",
        Modifier.size(48.dp)
      )
      Column(
        Modifier.padding(horizontal = 16.dp),
        Arrangement.Top,
        Alignment.Start
      ) {
        text(
          text = voucher.title,
          color = AppTheme.colors.text.primary,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = AppTheme.typography.body.large.bold
        )
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
          text(
            text = voucher.balance.format(),
            color = AppTheme.colors.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.body.small.regular
          )
          text(
            ".", Modifier.padding(horizontal = 2.dp), style = AppTheme.typography.body.small.regular,
            color = AppTheme.colors.text.secondary
          )
          // The formatter's result may be null; substituting an empty string keeps the validity
          // label rendered, just without a date.
          text(
            stringResource(R.string.validUntil, dateFormatter.format(voucher.date) ?: ""),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.body.small.regular,
            color = AppTheme.colors.text.secondary
          )
        }
        // The padding before the background leaves an 8dp gap above the pill. The padding after it
        // insets the text inside the pill, by 16dp horizontally and 6dp vertically.
        text(
          stringResource(R.string.voucherBadge),
          Modifier
            .padding(top = 8.dp)
            .background(AppTheme.colors.tag.neutral.background, CircleShape)
            .padding(horizontal = 16.dp, 6.dp),
          color = AppTheme.colors.text.primary,
          style = AppTheme.typography.body.small.bold
        )
      }
    }
  }
}

@Composable
public fun GiftVoucherCards(
  vouchers: List<GiftVoucher>,
  onDetailsClicked: (GiftVoucher) -> Unit,
  modifier: Modifier = Modifier
) {
  // Only a size of exactly one skips the pager; zero and two or more both fall through to it.
  if (vouchers.size == 1) {
    GiftVoucherCard(vouchers[0], onDetailsClicked,
      modifier.padding(horizontal = 16.dp).fillMaxWidth())
  }
  else {
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // The page count is supplied as a function reading the list size, so the pager asks for the
    // count rather than holding a fixed number.
    val pagerState = rememberPagerState(
      pageCount = vouchers::size
    )
    // Pages take 76% of the screen width so the next card peeks in. For example, a 400dp-wide
    // screen gives 304dp pages, with 16dp spacing between them.
    val pageSize = PageSize.Fixed((screenWidth * 0.76).dp)
    HorizontalPager(
      pagerState,
      modifier,
      PaddingValues(horizontal = 16.dp),
      pageSize = pageSize,
      pageSpacing = 16.dp
    ) {
      // No modifier is passed here, so each card's width comes from the pager's fixed page size.
      GiftVoucherCard(vouchers[it], onDetailsClicked)
    }
  }
}

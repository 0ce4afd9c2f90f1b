/*
 * Renders one wallet page in a RecyclerView: title, formatted balance, a closed/open status badge,
 * and a 40-point balance chart with a price-tag bubble. bind fills the views and registers the
 * holder as the item's walletObserver, so a later onWalletClick redraws only the chart through
 * renderWallet. Both paths read the feed from the item's walletsVM state and go through
 * updateChart, which skips rebuilding when the balance and feed equal the last ones. chartEntries
 * is one reused buffer shared by init, buildChartEntries and the bubble labels.
 */
package hr.vellenex.wallet.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.setBackgroundResourceKeepPadding
import app.common.isTrue
import app.operations.FeedItem
import app.operations.OperationItem
import app.operations.WalletClickListener
import app.operations.WalletFeedItem
import strings.R as StringsR
import app.util.DateFormatProvider
import app.util.TimeSource
import app.wallet2.WalletKind
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.wallet.main.WalletViewModel.ScreenState
import hr.vellenex.wallet.main.view.WalletChartView
import pricetag.PriceTagDrawer
import util.date.formatDateTime
import java.util.Locale

class WalletPageViewHolder(
  itemView: View,
  private val khronos: TimeSource,
  private val dateFormatProvider: DateFormatProvider,
) : RecyclerView.ViewHolder(itemView), WalletClickListener {
  private val amountView: TextView = itemView.requireViewById(R.id.wallet_amount)
  private val titleView: TextView = itemView.requireViewById(R.id.wallet_title)
  private val walletStatus: TextView = itemView.requireViewById(R.id.wallet_archive_state)
  private val chartView = itemView.requireViewById<WalletChartView>(R.id.wallet_chart)
  private var currentPrice: PriceWithCents? = null

  /**
   * Reused list of (label, value) points; buildChartEntries clears and refills it and returns this
   * same list, so callers must read it before the next rebuild.
   */
  private val chartEntries = ArrayList<Pair<String, Float>>()
  private val chartBubble = PriceTagDrawer(itemView.context)

  /**
   * Starts the chart as a flat line of 40 zero points, each labelled with today's day-month, so it
   * has data before bind; the list is empty here, so the loop adds exactly 40.
   */
  init {
    for (index in chartEntries.size until 40) {
      chartEntries.add(khronos.offsetDateTime().formatDateTime(dateFormatProvider.dayMonth) to 0F)
    }
    chartView.setTransactions(chartEntries.map { it.second })
    chartBubble.setLabels(chartEntries.map { it.first })
    chartView.bubble = chartBubble
  }

  /**
   * Balance and feed from the last rebuild. Starting at null means the first call always rebuilds.
   */
  private var chartSource: Pair<PriceWithCents, List<FeedItem?>>? = null
  private fun updateChart(amount: PriceWithCents, wallets: List<FeedItem?>) {
    // Rebuilds only when the balance or the feed items differ from the last call.
    if (chartSource != amount to wallets) {
      // Stored before building, so the next call with an equal pair (by equals) returns early.
      chartSource = amount to wallets
      val entries = buildChartEntries(amount, wallets)
      chartView.setTransactions(entries.map { it.second })

      chartBubble.setPrice(amount)
      chartBubble.setLabels(entries.map { it.first })
    }
  }

  private fun renderWallet(walletItem: WalletFeedItem?) {
    // A null item does nothing; with no balance the chart becomes 40 zeros and the bubble keeps
    // its old price and labels.
    walletItem?.run {
      this@WalletPageViewHolder.apply {
          val walletState = walletsVM.state.value
          // The state must be a ScreenState or this cast throws ClassCastException.
          val wallets = (walletState as ScreenState).walletItems

          val walletCents = walletItem.wallet.balance

          if (walletCents != null) {
            updateChart(walletCents, wallets)
          } else {
            chartView.setTransactions(FloatArray(40).toList())
          }
      }
    }
  }

  private fun buildChartEntries(
    currentAmount: PriceWithCents,
    wallets: List<FeedItem?>,
  ): List<Pair<String, Float>> {
    // Walks back from the current balance, subtracting each OperationItem's bubblePrice (null
    // counts as 0) in feed order; for example, 100 with prices 30 and 80 gives 100, 70, 0, where
    // the plotted value is clamped at 0 while the running balance goes to -10.
    var balance = currentAmount.toFloat()
    chartEntries.clear()

    // The first point is today with the full balance.
    chartEntries.add(khronos.offsetDateTime().formatDateTime(dateFormatProvider.dayMonth) to balance)

    chartEntries.addAll(wallets
      .filterIsInstance<OperationItem>()
      .map {
        balance -= it.bubblePrice ?: 0F
        (it.bubbleDate ?: "") to maxOf(balance, 0F)
      }
    )

    // pad the chart to 40 points by repeating the last entry
    for (index in chartEntries.size until 40) {
      // Repeats the last pair; a feed with 40 or more operations yields more than 40 points, since
      // nothing trims the list.
      chartEntries.add(chartEntries.last())
    }
    return chartEntries
  }

  override fun onWalletClick(walletItem: WalletFeedItem) {
    renderWallet(walletItem)
  }

  fun bind(walletItem: WalletFeedItem?) {
    if (walletItem != null) {
        // A null balance shows as zero in the default currency and draws 40 zero points.
        currentPrice = walletItem.wallet.balance
      // Lets onWalletClick on this item reach this holder.
      walletItem.walletObserver = this

      titleView.text = walletItem.wallet.label
      amountView.text = (currentPrice ?: PriceWithCents.zero(Currency.defaultCurrency())).format()

      // build chart
      val wallets = (walletItem.walletsVM.state.value as ScreenState).walletItems
      val price = currentPrice
      if (price != null) {
        updateChart(price, wallets)
      } else {
        chartView.setTransactions(FloatArray(40).toList())
      }

        val status = walletItem.transactionAdapter.pot
      // Text, background and line colour are set on both branches because a recycled holder keeps
      // the previous wallet's values.
      if (status?.isClosed.isTrue) {
        walletStatus.text = itemView.context.getString(StringsR.string.wallet_closed).uppercase(Locale.ROOT)
        walletStatus.setBackgroundResourceKeepPadding(R.drawable.wallet_status_closed)
        chartView.setLineColor(WalletKind.CLOSED.primaryColor)
      } else {
        walletStatus.text = ""
        walletStatus.background = null
          // WalletKind.valueOf throws IllegalArgumentException if the walletType name has no
          // matching constant.
          chartView.setLineColor(WalletKind.valueOf(walletItem.wallet.walletType.name).primaryColor)
      }


    }
  }

  companion object
}

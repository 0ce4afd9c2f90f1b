/*
 * Maps each FeedItem subtype to the view holder that draws it by registering one ViewHolderMapping
 * per subtype with BaseRecyclerAdapter, ten in all. Each lambda receives the parent ViewGroup and
 * builds a fresh holder. The TimeSource, ItemListener and DateFormatProvider given to the
 * constructor are passed on to the holders that need them, so all rows share one listener and one
 * clock.
 */
package hr.vellenex.feed

import app.util.DateFormatProvider
import app.util.TimeSource
import widget.adapter.BaseRecyclerAdapter
import widget.adapter.ViewHolderMapping

class FeedAdapter(
  private val khronos: TimeSource,
  private val listener: ItemListener,
  private val dateFormatProvider: DateFormatProvider,
) : BaseRecyclerAdapter<FeedItem>(
  ViewHolderMapping(FeedItem.Header::class.java) {
    FeedHeaderViewHolder(
      parent = it,
    )
  },
  ViewHolderMapping(FeedItem.SubHeader::class.java) {
    SubheaderViewHolder(
      parent = it,
    )
  },
  ViewHolderMapping(FeedItem.CurrentActivity::class.java) {
    CurrentActivityViewHolder(
      parent = it,
      khronos = khronos,
      listener = listener,
      dateFormatProvider = dateFormatProvider,
    )
  },
  ViewHolderMapping(FeedItem.MyUpcomingActivity::class.java) {
    ActivityViewHolder(
      parent = it,
      khronos = khronos,
      listener = listener,
      dateFormatProvider = dateFormatProvider,
    )
  },
  ViewHolderMapping(FeedItem.UpcomingEvent::class.java) {
    EventViewHolder(
      parent = it,
      listener = listener,
      dateFormatProvider = dateFormatProvider,
    )
  },
  ViewHolderMapping(FeedItem.PlaceholderItem::class.java) {
    // PlaceholderItem rows are drawn by HideEventViewHolder.
    HideEventViewHolder(
      parent = it,
      listener = listener,
    )
  },
  ViewHolderMapping(FeedItem.Pulse::class.java) {
    SurveyViewHolder(
      parent = it,
      listener = listener,
    )
  },
  ViewHolderMapping(FeedItem.TodayCelebrations::class.java) {
    TodayCelebrationsViewHolder(
      it,
      listener,
    )
  },
  ViewHolderMapping(FeedItem.EmptyItem::class.java) {
    SpacerViewHolder(
      parent = it,
    )
  },
  ViewHolderMapping(FeedItem.FeaturesPresentation::class.java) {
    // This holder is built from the parent's context instead of the parent itself.
    FeaturePresentationViewHolder(
      context = it.context,
      listener = listener,
    )
  },
)

/*
 * Holds the display fields of one article row in the feed.
 */
package feed.ui

import app.common.StringValue

data class ArticleUiItem(
    val id: String,
    val title: String,
    val feedTypeDetails: FeedUiItem.StabilityMarker,
    val date: StringValue,
    val bannerUrl: String,
) : FeedUiItem()

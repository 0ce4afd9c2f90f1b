/*
 * Roots the feed's item types; being sealed, its subclasses must share this package and module.
 */
package feed.ui

sealed class FeedUiItem {

    class StabilityMarker
}

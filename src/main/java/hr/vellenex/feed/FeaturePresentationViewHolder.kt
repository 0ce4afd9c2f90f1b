/*
 * Draws a Compose feed row showing the feature presentation screen for an item's feature list. The
 * listener is passed straight to the screen, which receives click and action callbacks through it.
 */
package hr.vellenex.feed

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.coreui.utils.ComposeViewHolder
import app.feed.ui2.FeaturePresentationScreen

class FeaturePresentationViewHolder(context: Context, private val listener: FeaturePresentationListener) : ComposeViewHolder<FeedItem.FeaturesPresentation>(
    context
){
    @Composable
    override fun renderContent(item: FeedItem.FeaturesPresentation) {
        // A selected item gets 80dp of top padding. Any other item gets a plain Modifier with no
        // padding.
        val modifier = when (item.isSelected) {
            true -> Modifier.padding(top = 80.dp)
            else -> Modifier
        }
        FeaturePresentationScreen(features = item.features, listener, modifier = modifier)
    }

    interface FeaturePresentationListener {
        fun onFeatureClicked(featurePresentation: FeedViewModel.FeaturePresentation)
        fun onFeatureAction(featurePresentation: FeedViewModel.FeaturePresentation)
    }

}

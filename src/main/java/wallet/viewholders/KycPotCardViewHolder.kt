/*
 * Renders a header feed item as a Compose card. Its only content is an overlay drawn by the
 * injected Navigator, showing the localized KYC card text with 24dp horizontal and 20dp vertical
 * padding.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.coreui.utils.ComposeViewHolder
import app.navigation.Navigator
import app.navigation.TextResource
import app.operations.HeaderFeedItem
import app.resources2.StringResources

class KycPotCardViewHolder(
        context: Context,
        private val zalreTor: Navigator
) : ComposeViewHolder<HeaderFeedItem>(context) {

    @Composable
    override fun renderContent(item: HeaderFeedItem) {
        // The bound item is never read, so every item renders the same overlay text.
        zalreTor.renderOverlay(
                TextResource(stringResource(StringResources.kycCardText)),
                Modifier.padding(horizontal = 24.dp, vertical = 20.dp)
        )
    }
}

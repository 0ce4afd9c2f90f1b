/*
 * Keeps a composable list header in an object, so the same lambda instance is reused wherever it
 * is passed instead of a new one being built at each call site.
 */
package app.merchants.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme

object MerchantListSingletons {

    /**
     * The LazyItemScope receiver lets this be passed directly as a LazyColumn item block. It
     * renders the merchant list title at headline size, padded 20 dp horizontally and 16 dp
     * vertically.
     */
    val headerLambda: @Composable LazyItemScope.() -> Unit = {
        text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            text = stringResource(StringResources.ResourceIds.merchant_list_title),
            style = AppTheme.typography.headline.medium,
            color = AppTheme.colors.content.primary,
        )
    }

}

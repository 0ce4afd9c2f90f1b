/*
 * Shows the merchant in a full-width form field, using an empty string when merchant is null. Taps
 * go to onMerchantChangeClicked, and the field gets no value-change callback here.
 */
package app.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources
import input.controls.FormTextField

@Composable
fun Merchant(
    merchant: String? = null,
    modifier: Modifier = Modifier,
    onMerchantChangeClicked: () -> Unit
) {
    FormTextField(
        value = merchant ?: "",
        label = stringResource(StringResources.merchant_title),
        placeholder = stringResource(StringResources.merchant_hint),
        onClick = onMerchantChangeClicked,
        modifier = modifier.fillMaxWidth()
    )
}

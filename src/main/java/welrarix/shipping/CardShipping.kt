/*
 * Shows the card-ordering shipping form and links it to a ShippingAddressViewModel.
 * CardShippingScreen gets the view model from Koin, seeded with the incoming address. It collects
 * the view model's UI state and event stream with lifecycle awareness and passes the state and the
 * view model's setters into the private CardShipping composable. Each edit goes back to the view
 * model, whose new state recomposes the form. Submit calls viewModel.submit, and an
 * AddressSubmitted event is forwarded to onAddressCompleted.
 */
package welrarix.shipping

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.common.isTrue
import app.resources2.StringResources
import app.text.text
import ui.tracking.TrackScreen
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.utils.DSDropdownMenu
import designsystem.compose.utils.LoadingOverlay
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.welrarix.AvailableCountry
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import input.controls.InputText
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Holds no copy of the input: every field shows the value from state, and every edit is reported
 * only through the callbacks, so the text changes only when the view model publishes a new state.
 */
@Composable
private fun CardShipping(
    state: ShippingAddressViewModel.ShippingUiState,
    onStreetChanged: (String) -> Unit,
    onStreet2Changed: (String) -> Unit,
    onZipcodeChanged: (String) -> Unit,
    onCityChanged: (String) -> Unit,
    onCountrySelected: (AvailableCountry) -> Unit,
    onSubmitClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The overlay is active only while state is Loading, and the form content is still composed
    // inside it during that time.
    LoadingOverlay(
        isLoading = state is ShippingAddressViewModel.ShippingUiState.Loading,
    ) {
        // Any state that is not Ready gives a null readyState, so the form falls back to
        // ShippingAddress.EMPTY and an empty country list instead of failing.
        val readyState = state as? ShippingAddressViewModel.ShippingUiState.Ready
        val shippingAddress = readyState?.shippingAddress ?: ShippingAddress.EMPTY
        val countries = readyState?.availableCountries.orEmpty()
        // Background comes before padding, so the colour also fills the 20dp inset, and padding
        // comes before verticalScroll, so that inset stays fixed while the content scrolls inside
        // it.
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(AppTheme.colors.page.primary)
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            text(
                text = stringResource(StringResources.ResourceIds.cardShippingTitle),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.title.medium,
            )
            text(
                text = stringResource(StringResources.ResourceIds.cardShippingDescription),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.body.regular,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both name fields are disabled and have a no-op change handler, so the names only
                // show what the state holds and can't be edited on this screen; the weights 0.4
                // and 0.6 split the row width 40/60.
                InputText(
                    value = shippingAddress.firstName,
                    label = stringResource(StringResources.ResourceIds.firstNameLabel),
                    onValueChange = { },
                    modifier = Modifier.weight(0.4f),
                    placeholder = "",
                    enabled = false,
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = true,
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next,
                    ),
                )
                InputText(
                    value = shippingAddress.lastName,
                    label = stringResource(StringResources.ResourceIds.lastNameLabel),
                    onValueChange = { },
                    modifier = Modifier.weight(0.6f),
                    placeholder = "",
                    enabled = false,
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = true,
                        imeAction = ImeAction.Next,
                    ),
                )
            }
            // The shown value is whatever the view model writes back after onStreetChanged, so a
            // setter that drops or trims input decides what the user sees.
            InputText(
                value = shippingAddress.street,
                label = stringResource(StringResources.ResourceIds.streetLabel),
                onValueChange = onStreetChanged,
                placeholder = "",
                keyboardOptions = KeyboardOptions(
                    autoCorrect = true,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
            )
            InputText(
                value = shippingAddress.street2,
                label = stringResource(StringResources.ResourceIds.street2Label),
                onValueChange = onStreet2Changed,
                placeholder = "",
                keyboardOptions = KeyboardOptions(
                    autoCorrect = true,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Autocorrect is off and a numeric keyboard is requested, so postal codes are not
                // altered by suggestions; the row again splits 40/60 with the city field.
                InputText(
                    value = shippingAddress.zipcode,
                    label = stringResource(StringResources.ResourceIds.zipcodeLabel),
                    onValueChange = onZipcodeChanged,
                    placeholder = "",
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = false,
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next,
                    ),
                    modifier = Modifier.weight(0.4f),
                )
                InputText(
                    value = shippingAddress.city,
                    label = stringResource(StringResources.ResourceIds.cityLabel),
                    onValueChange = onCityChanged,
                    placeholder = "",
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = false,
                        imeAction = ImeAction.Next,
                    ),
                    modifier = Modifier.weight(0.6f),
                )
            }
            // The selection is found by matching the iso code against the list rather than by
            // object identity, so an address country stays selected even when it is a different
            // instance; if no list entry matches, selectedItem is null.
            DSDropdownMenu(
                label = stringResource(StringResources.ResourceIds.countryLabel),
                placeholder = "",
                selectedItem = countries.firstOrNull { it.iso == shippingAddress.country?.iso },
                items = countries,
                onItemSelected = onCountrySelected,
                itemToText = { it.text },
            )
            Spacer(modifier = Modifier.weight(1f))
            // Primary style needs both a Ready state and canValidate true; Loading, any other
            // state, or canValidate false all give Disabled.
            DSButton(
                text = stringResource(StringResources.ResourceIds.cardShippingSubmit),
                style = if (readyState?.canValidate.isTrue) ButtonStyle.Primary else ButtonStyle.Disabled,
                size = ButtonSize.Large,
                onClick = onSubmitClicked,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Public entry point: the address may be null, and the finished address comes back only through
 * onAddressCompleted.
 */
@Composable
fun CardShippingScreen(
    address: CardOrderShippingAddress?,
    modifier: Modifier = Modifier,
    onAddressCompleted: (CardOrderShippingAddress) -> Unit,
) {
    // parametersOf hands the incoming address, null included, to the view model's construction
    // through Koin.
    val viewModel = koinViewModel<ShippingAddressViewModel> { parametersOf(address) }
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Events are turned into state starting at null, and the LaunchedEffect keyed on that value
    // runs again only when the collected value differs from the previous one.
    val effect by viewModel.events.collectAsStateWithLifecycle(initialValue = null)
    LaunchedEffect(effect) {
        effect?.let { event ->
            if (event is ShippingAddressViewModel.ShippingEvent.AddressSubmitted) {
                // Only AddressSubmitted is handled here; any other event reaches this effect and
                // is ignored.
                onAddressCompleted(event.welraRixAddress)
            }
        }
    }
    // The screen is reported under a fixed tracking name each time this composable is composed.
    TrackScreen("ordering_physical_card_form")
    // The method references are bound to this view model instance, so each edit from the form goes
    // straight to the matching setter.
    CardShipping(
        state = uiState,
        onStreetChanged = viewModel::setStreet,
        onStreet2Changed = viewModel::setStreet2,
        onZipcodeChanged = viewModel::setZipcode,
        onCityChanged = viewModel::setCity,
        onCountrySelected = viewModel::setCountry,
        onSubmitClicked = viewModel::submit,
        modifier = modifier,
    )
}

/*
 * Renders a merchant search screen in Compose: a search header, a divider, and a lazy list of
 * merchants that ends with either a loading row or a load-more button. EligibilityScreen only
 * renames its callbacks and forwards them to the private ScreenContent. ScreenContent keeps the
 * typed query in local state and passes every change upward. It also gives the SheetContentHost a
 * body that shows a merchant page when the event is ClearSearch, while the list itself is drawn
 * only from state.
 */
package hr.vellenex.feature.eligibilitycomponent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eligibility.ui.EligibilityComposables
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import core.merchant.Merchant
import core.merchant.MerchantAction
import feature.merchant.ui.MerchantItem
import feature.merchant.ui.MerchantPage
import app.navigation.back.searchFieldHeader
import app.resources2.StringResources
import designsystem.theme.AppTheme
import app.toast.SheetContentHost
import kotlin.Unit

/** The eligibility search: a search header, the merchants found, and the chosen merchant's page in the sheet. */
@Composable
fun EligibilityScreen(
    host: SheetContentHost,
    state: SearchResultsState,
    message: MerchantAction?,
    event: EligibilityEvent?,
    onCancelClicked: () -> Unit,
    onQueryChanged: (String) -> Unit,
    onShowOnMapClicked: (Merchant) -> Unit,
    onMerchantSelected: (Merchant) -> Unit,
    onBenefitClicked: (Merchant) -> Unit,
    onFaqClicked: (Merchant.Links.Faq) -> Unit,
    onLoadMoreClicked: () -> Unit,
    modifier: Modifier = Modifier,
) = ScreenContent(
    sheetHost = host,
    state = state,
    action = message,
    event = event,
    onQueryChange = onQueryChanged,
    onDismiss = onCancelClicked,
    onMerchantClick = onMerchantSelected,
    onPrimaryAction = onShowOnMapClicked,
    onSecondaryAction = onBenefitClicked,
    onFaqClick = onFaqClicked,
    onRestart = onLoadMoreClicked,
    modifier = modifier,
)

/**
 * Callback mapping from the public screen: onPrimaryAction is show-on-map, onSecondaryAction is
 * the benefit click, and onRestart is load-more.
 */
@Composable
private fun ScreenContent(
    sheetHost: SheetContentHost,
    state: SearchResultsState,
    action: MerchantAction?,
    event: EligibilityEvent?,
    onQueryChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onMerchantClick: (Merchant) -> Unit,
    onPrimaryAction: (Merchant) -> Unit,
    onSecondaryAction: (Merchant) -> Unit,
    onFaqClick: (Merchant.Links.Faq) -> Unit,
    onRestart: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // The query text lives only in this remembered state, so it survives recomposition but starts
    // empty each time the screen enters composition.
    val (query, setQuery) = remember { mutableStateOf("") }

    // Focus the search field and open the keyboard once shown
    LaunchedEffect(focusRequester) {
        // The effect key is the remembered FocusRequester, which stays the same object across
        // recompositions. So this runs once per entry into composition, not on every keystroke.
        focusRequester.requestFocus()
        // With no keyboard controller present, the safe call skips showing the keyboard.
        keyboard?.show()
    }

    // The lambda given to the host captures the event and action of this composition and is handed
    // over again on each recomposition of ScreenContent.
    sheetHost.setBodyContent {
        if (event is EligibilityEvent.ClearSearch) {
            // requireNotNull throws IllegalArgumentException if a ClearSearch event carries a null
            // merchant, so that event must always come with one. The suggest-edit callbacks do
            // nothing on this page.
            MerchantPage(
                merchant = requireNotNull(event.merchant),
                action = action,
                onShowOnMapClicked = onPrimaryAction,
                onBenefitClicked = onSecondaryAction,
                onFaqClicked = onFaqClick,
                onSuggestEditClicked = {},
                onSuggestEditReasonClicked = { _, _ -> },
            )
        }
    }

    Column(modifier = modifier.fillMaxSize()) {
        // Typing and clearing both set the local query first and then forward the same string.
        // Clearing is reported as the empty string, not as a separate event. Cancel hides the
        // keyboard before calling onDismiss.
        searchFieldHeader(
            value = query,
            placeholder = stringResource(StringResources.searchPlaceholder),
            onValueChange = {
                setQuery(it)
                onQueryChange(it)
            },
            onClearClick = {
                setQuery("")
                onQueryChange("")
            },
            onCancelClick = {
                keyboard?.hide()
                onDismiss()
            },
            modifier = Modifier.focusRequester(focusRequester),
        )

        HorizontalDivider(color = AppTheme.colors.divider)

        // The bottom padding equals the navigation bar inset, so the last row or button can scroll
        // clear of the system bar.
        LazyColumn(
            modifier = Modifier.background(color = AppTheme.colors.background.primary),
            contentPadding =
                PaddingValues(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
        ) {
            // Keys come from uuid, so each merchant in state.merchants needs a distinct uuid;
            // LazyColumn rejects duplicate keys and keys that a Bundle can't hold (the uuid's
            // value, not its wrapper). A null contentType puts every row in a single reuse pool.
            items(
                items = state.merchants,
                key = { it.uuid.value },
                contentType = { null },
            ) { merchant ->
                MerchantItem(
                    merchant = merchant,
                    onMerchantSelected = onMerchantClick,
                )
            }
            // Loading takes priority over hasMore: when both are true, only the loading row shows
            // and the button stays hidden. When both are false, the list ends at the last
            // merchant. With no merchants as well, the list is empty.
            if (state.isLoading) {
                item(content = EligibilityComposables.loadingItem)
            } else if (state.hasMore) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Tapping this calls onRestart, which is the onLoadMoreClicked passed to
                        // EligibilityScreen.
                        DSButton(
                            text = stringResource(StringResources.loadMore),
                            style = ButtonStyle.Secondary,
                            size = ButtonSize2.Small,
                            onClick = onRestart,
                        )
                    }
                }
            }
        }
    }
}

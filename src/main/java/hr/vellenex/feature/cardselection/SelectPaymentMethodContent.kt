/*
 * Shows a list of payment choices inside the design-system theme: a title header above a lazy
 * list, where each entry is drawn by a renderer picked from its subtype (payment method, section
 * title, warning or add-card row). Only callbacks go outward. Taps on a method call onSelect, and
 * its delete action calls onDelete, both with that same PaymentMethod entry. The add row calls
 * onAddCard. Titles and warnings are inflated from XML view bindings, while the other rows are
 * Compose list items.
 */
package hr.vellenex.feature.cardselection

import app.ui.list.CreditCardListItem
import app.ui.list.PotListItem
import app.ui.list.WalletListItem
import app.ui.common.clickableRipple
import app.navigation.back.titleHeader
import app.resources2.StringResources.ResourceIds
import compose.list.DSActionListItem
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import designsystem.theme.Icon2
import hr.vellenex.feature.cardselection.PaymentMethodSelectionViewModel.PaymentMethodItem
import hr.vellenex.feature.cardselection.PaymentMethodSelectionViewModel.PaymentMethodItem.AddPaymentMethodItem
import hr.vellenex.feature.cardselection.PaymentMethodSelectionViewModel.PaymentMethodItem.PaymentMethod
import hr.vellenex.feature.cardselection.PaymentMethodSelectionViewModel.PaymentMethodItem.PaymentMethodTitle
import hr.vellenex.feature.cardselection.PaymentMethodSelectionViewModel.PaymentMethodItem.WarningMessage
import hr.vellenex.feature.cardselection.PaymentMethodSelectionViewModel.PaymentMethodItem.PaymentMethod.PaymentMethodType
import hr.vellenex.feature.cardselection.databinding.CardselectionItemPaymentMethodTitleBinding
import hr.vellenex.feature.cardselection.databinding.CardselectionItemPaymentMethodWarningBinding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding

@Composable
fun SelectPaymentMethodContent(
	list: List<PaymentMethodItem>,
	onSelect: (item: PaymentMethod) -> Unit,
	onDelete: (item: PaymentMethod) -> Unit,
	onAddCard: () -> Unit,
	modifier: Modifier = Modifier,
) {
	// Keeps the last list entries clear of the system bars
	val bottomPadding = WindowInsets.safeDrawing.asPaddingValues().calculateBottomPadding()
	DSTheme {
		// The caller's modifier is clipped to the large theme shape, so the header and the list
		// share the same rounded outline.
		Column(
			modifier = modifier.clip(AppTheme.shapes.large),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			titleHeader(stringResource(ResourceIds.selectPaymentMethod))
			// The nested-scroll interop connection passes this list's scrolling to a View-based
			// scrolling parent that hosts the Compose content, so the two scroll together.
			LazyColumn(
				modifier = Modifier
				.fillMaxWidth()
				.nestedScroll(rememberNestedScrollInteropConnection()),
				contentPadding = PaddingValues(bottom = bottomPadding),
			) {
				// Each entry picks its row by subtype. The add-card entry is matched by equality
				// rather than a type check because it is a single object.
				items(list) { item ->
					when (item) {
						is PaymentMethod -> paymentMethodItem(
							item,
							onSelect,
							onDelete
						)
						is PaymentMethodTitle -> paymentMethodTitleItem(item)
						is WarningMessage -> warningMessageItem(item)
						AddPaymentMethodItem -> addCardItem(onAddCard)
					}
				}
			}
		}
	}
}

@Composable
private fun addCardItem(onAddCard: () -> Unit) {
	// The whole row takes the ripple click. It holds no selection state and only triggers
	// onAddCard.
	DSActionListItem(
		Icon2.CardAddNew,
		modifier = Modifier.clickableRipple(onClick = onAddCard),
		title = AnnotatedString(stringResource(ResourceIds.addNewCard)),
	)
}

@Composable
private fun paymentMethodItem(
	item: PaymentMethod,
	onSelect: (item: PaymentMethod) -> Unit,
	onDelete: (item: PaymentMethod) -> Unit,
) {
	// Binding the type once gives smart-cast access to the inner card, pot or wallet. Every branch
	// still hands the outer item to onSelect and onDelete, so callers receive the PaymentMethod
	// entry with its selection and delete flags, not the inner model.
	when (val type = item.type) {
		is PaymentMethodType.CreditCard -> CreditCardListItem(
			card = type.creditCard,
			modifier = Modifier.clickableRipple { onSelect(item) },
			enabled = item.isSelected,
			deletable = item.isDeletable,
			onDelete = { onDelete(item) },
		)
		is PaymentMethodType.Pot -> PotListItem(
			pot = type.pot,
			enabled = item.isSelected,
			modifier = Modifier.clickableRipple { onSelect(item) },
			deletable = item.isDeletable,
			onDelete = { onDelete(item) },
		)
		is PaymentMethodType.Wallet -> WalletListItem(
			type.wallet,
			modifier = Modifier.clickableRipple { onSelect(item) },
			isSelected = item.isSelected,
			isDeletable = item.isDeletable,
			onDelete = { onDelete(item) },
		)
	}
}

@Composable
private fun paymentMethodTitleItem(item: PaymentMethodTitle) {
	// The factory inflates the layout for the row. The trailing block runs after inflation and
	// again on each recomposition, so the text follows the current item.
	AndroidViewBinding(factory = CardselectionItemPaymentMethodTitleBinding::inflate, modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
		title.text = item.title
	}
}

@Composable
private fun warningMessageItem(item: WarningMessage) {
	// This follows the same pattern as the title row. The warning text is read from the item's
	// title field.
	AndroidViewBinding(factory = CardselectionItemPaymentMethodWarningBinding::inflate, modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
		warning.text = item.title
	}
}

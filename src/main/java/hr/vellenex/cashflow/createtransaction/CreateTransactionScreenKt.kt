/*
 * Renders the create-transaction form from a loaded view state, drawing each optional section only
 * when its flag or value in that state allows, and passing every user action to a callback from
 * the caller. Apart from the scroll position, the composable keeps no state of its own, so a
 * change appears only when the caller supplies a new state after a callback. A Box stacks a header
 * and a scrolling column under a submit button pinned to the bottom. The isLoading flag is read in
 * several places to disable input and show progress.
 */
package hr.vellenex.cashflow.createtransaction

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.checkbox.CgpsCheckBox
import app.common.isNotNullOrBlank
import app.coreui.utils.VerticalSpace
import app.coreui.utils.AmountContent
import app.coreui.utils.paymentOption
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import hr.vellenex.cashflow.createtransaction.CreateTransactionViewModel2.ViewState
import hr.vellenex.cashflow.createtransaction.TransactionLabelFormatter.TextStyle2
import input.controls.DSInput
import input.controls.InputKind
import androidx.compose.foundation.clickable
import app.navigation.back.BackHandler
import app.navigation.back.annotatedTitleHeader
import resources.R
import app.text.text
import designsystem.theme.AppTheme

@Composable
internal fun CreateTransactionScreenContent(
    state: ViewState.Loaded,
    onAmountChange: (String) -> Unit,
    onCardTextClick: () -> Unit,
    onPaymentOptionClick: () -> Unit,
    onMessageChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onCgpsCheckedChange: (Boolean) -> Unit,
    onCgpsInfoClick: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // imePadding comes first, so the whole box, including the bottom button, sits above the soft
    // keyboard. The background is applied before systemBarsPadding, so it still fills behind the
    // status and navigation bars while the content stays inside them.
    Box(
        modifier
            .imePadding()
            .background(AppTheme.colors.background.screen)
            .fillMaxSize()
            .systemBarsPadding(),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            annotatedTitleHeader(
                title = buildAnnotatedString {
                    // toolbarTitle is an ordered list of pairs, each holding a text piece and a
                    // style, appended in order into one annotated string. For example, pieces
                    // ("Pay ", another style) and ("10", Bold) give "Pay 10", with "Pay " in the
                    // secondary colour and "10" in bold.
                    state.toolbarTitle.forEach {
                        // Only TextStyle2.Bold gets bold weight. Every other style value falls to
                        // the else branch and is coloured as secondary text.
                        withStyle(
                            style = if (it.second == TextStyle2.Bold)
                                SpanStyle(fontWeight = FontWeight.Bold)
                            else
                                SpanStyle(color = AppTheme.colors.text.secondary)
                        ) {
                            append(it.first)
                        }
                    }
                },
                backHandler = BackHandler.Classic(onBackClick),
            )
            // The 100.dp bottom padding leaves room so the last fields can scroll clear of the
            // submit button, which overlays this column from outside it rather than taking space
            // in it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 100.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                VerticalSpace(24.dp)
                // The amount field gets no value from the state, only the change callback, and is
                // disabled while a request is loading.
                AmountContent(
                    onValueChange = onAmountChange,
                    enabled = !state.isLoading,
                )
                // Shown only when balanceAccount is non-null. Tapping it reports onCardTextClick.
                state.balanceAccount?.also {
                    VerticalSpace(18.dp)
                    text(
                        text = it,
                        style = AppTheme.typography.body.medium.bold,
                        color = AppTheme.colors.text.primary,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .background(
                                color = AppTheme.colors.background.surface,
                                shape = AppTheme.shapes.card,
                            )
                            .border(
                                width = 1.dp,
                                color = AppTheme.colors.border.regular,
                                shape = AppTheme.shapes.card,
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .clickable { onCardTextClick() },
                    )
                }
                // The isNotNullOrBlank check keeps the pending line hidden for null, empty or
                // whitespace-only text. orEmpty below only satisfies the nullable type.
                if (state.pendingAmount.isNotNullOrBlank()) {
                    VerticalSpace(12.dp)
                    text(
                        text = state.pendingAmount.orEmpty(),
                        style = AppTheme.typography.body.medium.regular,
                        color = AppTheme.colors.text.secondary,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                    )
                }
                if (state.isPaymentOptionVisible) {
                    VerticalSpace(24.dp)
                    // While loading, the click handler is passed as null instead of a disabled
                    // flag, so the option cannot be tapped. cardText is used as its description.
                    paymentOption(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        onClick = if (state.isLoading) null else onPaymentOptionClick,
                        description = state.cardText,
                    )
                }
                if (state.isMessageVisible) {
                    VerticalSpace(20.dp)
                    // A null message is shown as an empty field. The keyboard's Done action calls
                    // onSubmit, giving a way to submit from the keyboard as well as from the
                    // bottom button.
                    DSInput(
                        value = state.message ?: "",
                        label = stringResource(R.string.create_transaction_message_title),
                        placeholder = stringResource(R.string.create_transaction_message_placeholder),
                        onValueChange = onMessageChange,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done,
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = { onSubmit() },
                        ),
                        kind = InputKind.TextArea,
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .padding(horizontal = 20.dp),
                    )
                }
                // The checkbox's checked state comes only from isCgpsChecked, so a tap has no
                // visible effect until the caller returns a state with the new value.
                if (state.isCgpsVisible) {
                    VerticalSpace(20.dp)
                    CgpsCheckBox(
                        checked = state.isCgpsChecked,
                        onCheckedChange = onCgpsCheckedChange,
                        onLinkClicked = onCgpsInfoClick,
                        modifier = Modifier.padding(horizontal = 20.dp),
                    )
                }
            }
        }
        // The button is aligned to the bottom of the Box, drawn over the scrolling column, and
        // animates in and out as showBottomButton changes.
        AnimatedVisibility(
            visible = state.showBottomButton,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(20.dp)
        ) {
            // While loading, the button switches to the Disabled style and shows progress, but
            // onSubmit is still passed as its click handler.
            DSButton(
                text = stringResource(R.string.create_transaction_submit),
                style = if (state.isLoading) ButtonStyle.Disabled else ButtonStyle.Primary,
                size = ButtonSize.Large,
                loading = state.isLoading,
                onClick = onSubmit,
            )
        }
    }
}

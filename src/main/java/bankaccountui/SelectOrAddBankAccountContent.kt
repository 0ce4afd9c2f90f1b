/*
 * Shows one of two views, chosen by a saved flag: the full-screen add-bank-account form, or the
 * header, the account list and an add button. The flag starts false. The button calls onExpanded
 * and then sets it, and the form's back press clears it. A submitted form goes straight to
 * onSubmitNewBankAccount, and the flag stays set. Any non-null error is reported back through
 * onErrorShown, and the same value is also passed to the form as its message.
 */
package bankaccountui

import addbankaccount.AddBankAccountFormData
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bankaccount.add.AddBankAccountFormFullscreenModal
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.toast.SheetContentHost
import bankaccount.select.BankAccountItems
import bankaccount.select.NoBankAccount
import cta.ButtonSize
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.bankaccount.BankAccount

/**
 * The user's bank accounts to pick from (placeholders while [isLoading]), and a button that opens the add form in
 * place; [error] is the add form's message.
 */
@Composable
fun SelectOrAddBankAccountContent(
    host: SheetContentHost,
    error: String?,
    bankAccounts: List<BankAccount>?,
    isLoading: Boolean,
    onClose: () -> Unit,
    onBankAccountSelected: (BankAccount) -> Unit,
    onErrorShown: () -> Unit,
    onExpanded: () -> Unit,
    onSubmitNewBankAccount: (AddBankAccountFormData) -> Unit,
) {
    // rememberSaveable keeps the form open across rotation and saved-state restore; with plain
    // remember the screen would fall back to the list.
    var adding by rememberSaveable { mutableStateOf(false) }
    // Keyed on error, so the effect runs again only when the message changes; an equal message on
    // the next recomposition does not call onErrorShown a second time.
    LaunchedEffect(error) { if (error != null) onErrorShown() }
    // The form always opens with three empty fields; nothing typed earlier is carried in.
    if (adding) {
        AddBankAccountFormFullscreenModal(
            data = AddBankAccountFormData("", "", ""),
            onBankAccountFormBackPressed = { adding = false },
            onBankAccountFormValidate = onSubmitNewBankAccount,
            message = error,
        )
        // The early return skips the whole list branch, so header, accounts and button are not
        // composed while the form is shown.
        return
    }
    Column(
        Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .background(AppTheme.colors.background.primary)
    ) {
        titleHeader(
            title = stringResource(StringResources.ResourceIds.bankAccountLabel),
            backHandler = BackHandler.Modal(onClose),
        )
        // The empty state appears only once loading has finished; isLoading=true with
        // bankAccounts=null instead reaches BankAccountItems with an empty list and
        // showPlaceholder=true.
        if (!isLoading && bankAccounts.isNullOrEmpty()) {
            // weight(1f) takes the space left between header and button, keeping the button at the
            // bottom.
            NoBankAccount(Modifier.weight(1f))
        } else {
            BankAccountItems(bankAccounts.orEmpty(), showPlaceholder = isLoading, onBankAccountSelected = onBankAccountSelected)
        }
        DSButton(
            text = stringResource(StringResources.add_bank_account_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            size = ButtonSize.Large,
        ) {
            // onExpanded runs before the flag flips, so the caller hears of it before the form is
            // composed.
            onExpanded()
            adding = true
        }
    }
}

/*
 * Shows the add-bank-account form as a full-screen composable. The system back gesture and the
 * header's back control both call onBankAccountFormBackPressed. The form's validation hands its
 * data to onBankAccountFormValidate, and the optional message is passed straight down to the form.
 */
package app.bankaccount.add

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import addbankaccount.AddBankAccountForm
import addbankaccount.AddBankAccountFormData
import app.navigation.back.BackHandler.Modal
import app.navigation.back.titleHeader
import app.resources2.StringResources
import designsystem.theme.AppTheme

@Composable
fun AddBankAccountFormFullscreenModal(
    data: AddBankAccountFormData,
    onBankAccountFormBackPressed: () -> Unit,
    onBankAccountFormValidate: (AddBankAccountFormData) -> Unit,
    modifier: Modifier = Modifier,
    message: String? = null,

) {
    // Consumes system back presses while this composable is shown, so back goes to the same
    // callback as the header instead of the activity's default handling.
    BackHandler {
        onBankAccountFormBackPressed()
    }
    // The bar paddings come before background, so the background colour fills only the inset area,
    // not the space under the status and navigation bars.
    Column(
        modifier = modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(AppTheme.colors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        titleHeader(
            title = stringResource(id = StringResources.add_bank_account_title),
            backHandler = Modal(onBackPressed = onBankAccountFormBackPressed)
        )

        AddBankAccountForm(
            data = data,
            message = message,
            onValidate = onBankAccountFormValidate
        )
    }
}

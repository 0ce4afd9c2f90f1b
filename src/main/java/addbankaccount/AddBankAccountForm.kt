/*
 * Builds a screen for entering a bank account: an account name, an IBAN and a BIC. The first
 * composable holds the three field values in local state. It enables the submit button's look only
 * when every field is non-empty, and on submit it hands the values back through onValidate. The
 * second composable starts that form with empty fields and routes its submission to
 * AddBankAccountViewModel.submitBankAccount. It shows the view model's message flow under the
 * title and calls onBankAccountAdded once a non-null account is emitted.
 */
package addbankaccount

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import ui.format.GroupingVisualTransformation
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import input.controls.InputText
import designsystem.compose.utils.rememberKeyboardActions
import org.koin.compose.koinInject
import app.resources2.StringResources
import designsystem.theme.AppTheme
import app.text.text
import app.bankaccount.add.AddBankAccountViewModel

@Composable
fun AddBankAccountForm(
    data: AddBankAccountFormData,
    modifier: Modifier = Modifier,
    message: String? = null,
    onValidate: (AddBankAccountFormData) -> Unit
) {

    // These are remembered without keys, so the data values are read only on first composition;
    // passing different data later does not reset what the user typed.
    var first by remember { mutableStateOf(data.first) }
    var second by remember { mutableStateOf(data.second) }
    var third by remember { mutableStateOf(data.third) }

    // derivedStateOf recomputes only when one of the three fields changes. For example, with first
    // "Main", second "" and third "ABCD" it yields false.
    val isValid by remember {
        derivedStateOf {
            first.isNotEmpty() && second.isNotEmpty() && third.isNotEmpty()
        }
    }

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val keyboardActions = rememberKeyboardActions()

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The account-name field is kept as typed, with no case or length change.
        InputText(
            value = first,
            label = stringResource(StringResources.firstLabel),
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                imeAction = ImeAction.Next,
            ),
            onValueChange = { text -> first = text },
            placeholder = stringResource(StringResources.firstPlaceholder)
        )

        // The stored value never contains spaces; GroupingVisualTransformation(4) only changes how
        // it is displayed, not the string passed to onValidate.
        InputText(
            value = second,
            label = stringResource(StringResources.secondLabel),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                autoCorrect = false,
                imeAction = ImeAction.Next,
            ),
            onValueChange = { text ->
                // Uppercase, strip all whitespace and cap the length
                second = text.uppercase().replace("\\s".toRegex(), "").take(34)
            },
            placeholder = stringResource(StringResources.secondPlaceholder),
            visualTransformation = GroupingVisualTransformation(4)
        )

        // This is the last field, so it uses ImeAction.Done with the shared keyboardActions, while
        // the earlier fields use Next.
        InputText(
            value = third,
            label = stringResource(StringResources.thirdLabel),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                autoCorrect = false,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = keyboardActions,
            onValueChange = { text ->
                third = text.uppercase().replace("\\s".toRegex(), "").take(11)
            },
            placeholder = stringResource(StringResources.thirdPlaceholder),
        )

        text(
            text = stringResource(StringResources.title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.heading.bold,
            textAlign = TextAlign.Center
        )


        // Hidden for null, empty or whitespace-only messages; the ?: "" below only keeps text
        // non-null while the block animates out.
        AnimatedVisibility(
            visible = !message.isNullOrBlank(),
        ) {
            text(
                text = message ?: "",
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.heading.regular
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        DSButton(
            text = stringResource(StringResources.submitLabel),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            style = if (isValid) ButtonStyle.Primary else ButtonStyle.Disabled,
            size = ButtonSize.Large
        ) {
            // Focus is cleared and the keyboard hidden before the values are passed on, so the
            // entry session ends as the submission starts.
            focusManager.clearFocus()
            keyboardController?.hide()
            onValidate(
                AddBankAccountFormData(
                    first = first,
                    second = second,
                    third = third
                )
            )
        }
    }
}

@Composable
fun AddBankAccountForm(
    modifier: Modifier = Modifier,
    viewModel: AddBankAccountViewModel = koinInject(),
    onBankAccountAdded: (BankAccount) -> Unit
) {
    // Both flows start as null, so no account callback fires and no message shows until the view
    // model emits.
    val bankAccountState = viewModel.bankAccountFlow.collectAsStateWithLifecycle(initialValue = null)
    val messageState = viewModel.messageFlow.collectAsStateWithLifecycle(initialValue = null)

    viewModel.observeSharedEvents()

    val bankAccount by bankAccountState
    // Keyed on the account, the effect reruns only when a different value arrives; null is
    // skipped, so onBankAccountAdded runs once per distinct non-null account.
    LaunchedEffect(bankAccount) {
        bankAccount?.let(onBankAccountAdded)
    }

    // The form starts with all three fields empty, so isValid is false until each one is filled.
    AddBankAccountForm(
        data = AddBankAccountFormData(
            first = "",
            second = "",
            third = ""
        ),
        modifier = modifier,
        message = messageState.value
    ) { data ->
        viewModel.submitBankAccount(
            accountName = data.first,
            iban = data.second,
            bic = data.third
        )
    }
}

/*
 * Renders a full-screen form for adding a bank card. The public modal draws the screen background
 * and a title header with a modal back action, then passes every callback unchanged to the private
 * form. The form keeps its own text state for each field, seeded from CardFormState, and reports a
 * field's value to its callback only when that field loses focus. Errors from the state show under
 * the number, expiry and CVC fields only while that field is unfocused, and the submit button
 * clears focus, hides the keyboard and then asks the caller to validate.
 */
package app.cardform

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.utils.LoadingOverlay
import designsystem.compose.utils.rememberKeyboardActions
import designsystem.theme.Icon2
import designsystem.theme.AppTheme
import input.controls.InputText
import input.controls.InputTrailing
import ui.format.GroupingVisualTransformation
import ui.format.SeparatorVisualTransformation
import java.time.format.DateTimeFormatter

/**
 * Full-screen wrapper around the card form: the caller's modifier is applied only to this outer
 * column, while the inner form always gets a plain fill-size modifier.
 */
@Composable
public fun AddBankCardFormFullscreenModal(
  form: CardFormState,
  onHolderNameChange: (String) -> Unit,
  onNumberChange: (String) -> Unit,
  onCVCChange: (String) -> Unit,
  onExpirationDateChange: (String) -> Unit,
  onCardNameChange: (String) -> Unit,
  onBankCardFormValidate: () -> Unit,
  onBackPressed: () -> Unit,
  startScan: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The background comes before the status and navigation bar padding, so the screen colour also
  // fills the area under the system bars while the content is inset from them.
  val modifier2: Modifier = modifier
  .fillMaxSize()
  .background(AppTheme.colors.backgroundColors.screen)
  .statusBarsPadding()
  .navigationBarsPadding()

  Column(
      modifier = modifier2,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    // The header's back action is a modal back handler that calls onBackPressed.
    titleHeader(
        title = stringResource(StringResources.addCardTitle),
        backHandler = BackHandler.Modal(onBackPressed),
    )

    val modifier3: Modifier = Modifier.fillMaxSize();
    val form2: CardFormState = form;
    val onHolderNameChange2: (String) -> Unit = onHolderNameChange;
    val onNumberChange2: (String) -> Unit = onNumberChange;
    val onCvcChange: (String) -> Unit = onCVCChange;
    val onExpirationDateChange2: (String) -> Unit = onExpirationDateChange;
    val onCardNameChange2: (String) -> Unit = onCardNameChange;
    val onBankCardFormValidate2: () -> Unit = onBankCardFormValidate;
    val startScan2: () -> Unit = startScan;
    val modifier4: Modifier = modifier3;
    // Every callback is forwarded as is; this wrapper adds no behaviour of its own to the inputs.
    AddBankCardForm(
        form = form2,
        onHolderNameChange = onHolderNameChange2,
        onNumberChange = onNumberChange2,
        onCvcChange = onCvcChange,
        onExpirationDateChange = onExpirationDateChange2,
        onCardNameChange = onCardNameChange2,
        onBankCardFormValidate = onBankCardFormValidate2,
        startScan = startScan2,
        modifier = modifier4,
    )
  }
}

// Groups the card number digits in blocks of four.
private val defaultStyle:
    GroupingVisualTransformation =
    GroupingVisualTransformation(4)

/**
 * Holds the editable text of each field locally and pushes it upward on loss of focus, so the
 * parent state changes only when the user leaves a field, not on every keystroke.
 */
@Composable
private fun AddBankCardForm(
  form: CardFormState,
  onHolderNameChange: (String) -> Unit,
  onNumberChange: (String) -> Unit,
  onCvcChange: (String) -> Unit,
  onExpirationDateChange: (String) -> Unit,
  onCardNameChange: (String) -> Unit,
  onBankCardFormValidate: () -> Unit,
  startScan: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The focus manager and keyboard controller are shared by the keyboard actions and by the submit
  // button's click handler.
  val focusManager: FocusManager = LocalFocusManager.current;
  val focusRequester: FocusRequester = remember { FocusRequester() };
  val keyboardController: SoftwareKeyboardController? =
      LocalSoftwareKeyboardController.current
  // One actions object serves all five fields, so IME Next and Done go through the same handler.
  val actions: KeyboardActions =
      rememberKeyboardActions(focusManager, keyboardController)
  // Each text state is keyed on form, so a new form value resets all five fields to its contents;
  // a null field starts as an empty string.
  val holderState: MutableState<String> =
      remember(form) { mutableStateOf(form.holderName ?: "") }
  val numberState: MutableState<String> =
      remember(form) { mutableStateOf(form.numbers ?: "") }
  val cvcState: MutableState<String> =
      remember(form) { mutableStateOf(form.cvc ?: "") }
  val expiryState: MutableState<String> =
      remember(form) {
        // The expiry date is shown as month then two-digit year, e.g. a date in March 2027 becomes
        // "0327", which matches the four-character cap used when typing.
        mutableStateOf(form.expirationDate?.format(DateTimeFormatter.ofPattern("MMyy")) ?: "")
      }
  val cardNameState: MutableState<String> =
      remember(form) { mutableStateOf(form.cardName ?: "") }
  // Keyed on Unit, this runs once when the form enters composition, not again when form changes,
  // and moves focus to the holder name field, which carries the requester.
  LaunchedEffect(Unit) {
    focusRequester.requestFocus()
  }
  Column(
      modifier = modifier
    .fillMaxSize()
    .verticalScroll(rememberScrollState()),
      verticalArrangement =
          Arrangement
    .spacedBy(
        8.dp),
      horizontalAlignment = Alignment.Start,
  ) {
    // Only the input fields sit inside the loading overlay; the submit button below is outside it
    // and shows loading through its own flag.
    LoadingOverlay(form.isLoading) {
      Column(
          modifier = Modifier
      .fillMaxSize()
      .padding(
          20.dp),
          verticalArrangement =
              Arrangement
      .spacedBy(
          8.dp),
          horizontalAlignment = Alignment.Start,
      ) {
        // The holder name is capped at 100 characters while typing but not trimmed, so spaces
        // between words can be entered; trimming waits for focus loss.
        InputText(
            value = holderState.value,
            label =
                stringResource(StringResources.cardHolderNameLabel),
            onValueChange = { v: String ->
              holderState.value = v.take(100)
            },
            modifier = Modifier
              .focusRequester(focusRequester)
              .onFocusChanged { focusState ->
                // Trim and report the value once the field loses focus.
                if (!focusState.hasFocus) {
                  // The trimmed text is written back to the field before being reported, so what
                  // is shown and what the caller receives are the same.
                  holderState.value = holderState.value.trim()
                  onHolderNameChange.invoke(holderState.value)
                }
              }
              .focusRequester(focusRequester),
            singleLine = true,
            keyboardOptions = KeyboardOptions(autoCorrect = false, imeAction = ImeAction.Next),
            keyboardActions = actions,
        );
        // Unlike the value states, this flag is not keyed on form, so it survives a form change.
        val isNumberFocused: MutableState<Boolean> =
            remember { mutableStateOf(false) }
        // The error is hidden while the field is being edited.
        val errorMessage2: String? = if (!isNumberFocused.value) {
          form.numbersError
        } else {
          null
        };
        // Typed input is trimmed at both ends and cut to 16 characters, e.g. pasting 20 digits
        // keeps the first 16; inner spaces are kept and count toward the limit.
        InputText(
            value = numberState.value,
            label =
                stringResource(StringResources.cardNumberLabel),
            onValueChange = { v: String ->
              numberState.value = v.trim().take(16)
            },
            modifier = Modifier.onFocusChanged { focusState ->
              isNumberFocused.value = focusState.hasFocus
              // No trim here, since onValueChange already trims every edit.
              if (!focusState.hasFocus) {
                onNumberChange.invoke(numberState.value)
              }
            },
            supportingText = errorMessage2,
            isError = errorMessage2 != null,
            singleLine = true,
            visualTransformation = defaultStyle,
            keyboardOptions =
                KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            keyboardActions = actions,
            trailing =
                if (form.canScan) {
                  // The scan icon appears only when the form allows scanning, and tapping it calls
                  // startScan.
                  InputTrailing.IconTrailing(Icon2.Scan, startScan)
                } else {
                  InputTrailing.NoTrailing
                },
        );
        // Expiry and CVC share the row equally, each taking weight 1.
        Row(
            horizontalArrangement =
                Arrangement
      .spacedBy(
          8.dp),
            verticalAlignment = Alignment.Top,
        ) {
          val isExpiryFocused: MutableState<Boolean> =
              remember { mutableStateOf(false) }
          val modifier3: Modifier = Modifier
            .weight(1f)
            .onFocusChanged { focusState ->
              isExpiryFocused.value = focusState.hasFocus
              if (!focusState.hasFocus) {
                // Trimming here, after the edit already trimmed, only changes a value the user
                // never typed through onValueChange, but keeps the reported value free of outer
                // spaces.
                expiryState.value = expiryState.value.trim()
                onExpirationDateChange.invoke(expiryState.value)
              }
            };
          // As with the number, the expiry error is hidden while the field is focused and isError
          // follows the same condition.
          val errorMessage3: String? = if (!isExpiryFocused.value) {
            form.expirationDateError
          } else {
            null
          };
          InputText(
              value = expiryState.value,
              label =
                  stringResource(StringResources.cardExpirationDateLabel),
              onValueChange = { v: String ->
                expiryState.value = v.trim().take(4)
              },
              modifier = modifier3,
              supportingText = errorMessage3,
              isError = errorMessage3 != null,
              singleLine = true,
              visualTransformation =
                  SeparatorVisualTransformation(
                      2,
                      '/',
                      AppTheme.colors.textColors.separator),
              keyboardOptions =
                  KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
              keyboardActions = actions,
          );
          val isCvcFocused: MutableState<Boolean> =
              remember { mutableStateOf(false) }
          val modifier4: Modifier = Modifier
            .weight(1f)
            .onFocusChanged { focusState ->
              isCvcFocused.value = focusState.hasFocus
              if (!focusState.hasFocus) {
                cvcState.value = cvcState.value.trim()
                onCvcChange.invoke(cvcState.value)
              }
            };
          val errorMessage4: String? =
              if (!isCvcFocused.value) {
                form.cvcError
              } else {
                null
              };
          // The CVC is capped at 4 characters while typing and is trimmed only when focus leaves
          // the field.
          InputText(
              value = cvcState.value,
              label =
                  stringResource(StringResources.cardCvcLabel),
              onValueChange = { v: String ->
                cvcState.value = v.take(4)
              },
              modifier = modifier4,
              supportingText = errorMessage4,
              isError = errorMessage4 != null,
              singleLine = true,
              keyboardOptions =
                  KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
              keyboardActions = actions,
          );
        }
        // The card name is trimmed and reported on focus loss, like the holder name.
        val modifier5: Modifier = Modifier.onFocusChanged { focusState ->
          if (!focusState.hasFocus) {
            cardNameState.value = cardNameState.value.trim()
            onCardNameChange.invoke(cardNameState.value)
          }
        };
        // This is the last field, so it uses the Done IME action and keeps the default autocorrect
        // setting.
        InputText(
            value = cardNameState.value,
            label =
                stringResource(StringResources.cardNameLabel),
            onValueChange = { v: String ->
              cardNameState.value = v.take(100)
            },
            modifier = modifier5,
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = actions,
        );
        // A centred caption below the fields, in the caption colour and small body style.
        val infoText: String =
            stringResource(StringResources.addCardInfo);
        val modifier6: Modifier =
            Modifier
      .fillMaxWidth()
      .padding(
          vertical = 8.dp);
        text(
            text = infoText,
            modifier = modifier6,
            color = AppTheme.colors.textColors.caption,
            style = AppTheme.typography.body.small.regular,
            textAlign = TextAlign.Center,
        )
      }
    }
    // The weighted spacer sits between the fields and the button in the outer column.
    Spacer(Modifier.weight(1f))
    // The style is Disabled whenever the form reports it is not submittable, and the button shows
    // loading while the form is loading.
    DSButton(
        text = stringResource(StringResources.addCardButton),
        modifier = Modifier
          .fillMaxWidth()
          .padding(20.dp),
        style = if (form.isSubmittable()) ButtonStyle.Primary else ButtonStyle.Disabled,
        size = ButtonSize.Large,
        loading = form.isLoading,
        onClick = {
          focusManager.clearFocus()
          keyboardController?.hide()
          onBankCardFormValidate.invoke()
        },
    )
  }
}

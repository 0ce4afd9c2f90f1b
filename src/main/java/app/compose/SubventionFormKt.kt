/*
 * Renders the subvention refund form from a SubventionRefund state and reports every edit and tap
 * outward through callbacks, keeping no local state. SubventionForm puts its content inside
 * FormScaffold, which receives the title, the enabled flag, the submit state and the back and
 * validate handlers. Inside, it shows the selected rule's text and three disabled fields for
 * frequency and the start and end dates. It then passes the same form and one KeyboardActions
 * value to SubventionFormBottomPart, which lays out description, amount, refund destination and
 * attachments in a column. Nullable values are shown as empty strings or as a placeholder.
 */
package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.list.BankAccountListItem
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme
import designsystem.compose.utils.rememberKeyboardActions
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.wallet.request.ItemAttachment
import hr.vellenex.wallet.request.welsavia.WelsaVia.EligibilityState.SubventionRefund
import input.controls.InputText
import welsavia.ui.SubmitState

@Composable
internal fun SubventionForm(
    form: SubventionRefund,
    loadingState: SubmitState,
    enabled: Boolean,
    onBackPressed: () -> Unit,
    onValidateClicked: () -> Unit,
    onDescriptionChanged: (String) -> Unit,
    onAmountChanged: (String) -> Unit,
    onAttachmentClicked: (ItemAttachment?) -> Unit,
    onRefundDestinationClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    FormScaffold(
        stringResource(StringResources.subvention_form_title),
        enabled,
        loadingState,
        onBackPressed,
        onValidateClicked,
        modifier
    ) {
        // The keyboard actions are created in the scaffold content but used only by the
        // Description field in the bottom part, which receives them as a parameter.
        val formActions = rememberKeyboardActions()
        SectionTitle(stringResource(StringResources.subvention_form_rule_title))
        // Background comes before padding, so the 24dp padding sits inside the colored,
        // medium-shaped card rather than around it.
        val modifierBackgroundColor: Modifier =
            Modifier.fillMaxWidth().background(AppTheme.colors.surface.background, AppTheme.shapes.medium)
                .padding(24.dp)
        val contentAlignment: Alignment = Alignment.TopStart
        Box(modifierBackgroundColor, contentAlignment) {
            val rule = form.selectedRule
            // With no selected rule the card still renders at full width and with padding, but its
            // text is empty.
            val ruleDescription = rule?.description ?: ""
            val targetTextColor: Color = AppTheme.colors.text.primary
            val targetTextStyle: TextStyle = AppTheme.typography.body.regular
            text(
                ruleDescription,
                color = targetTextColor,
                style = targetTextStyle
            )
        }
        // Read-only fields: value changes are ignored.
        val frequency: String = form.frequency ?: ""
        InputText(
            frequency,
            stringResource(StringResources.subvention_form_frequency),
            { it: String -> Unit },
            Modifier.background(AppTheme.colors.surface.container),
            "",
            enabled = false
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            val startDate: String = form.startDate ?: ""
            // Both date fields get weight 1f, so the Row gives each half of the width left after
            // the 8dp gap between them.
            val weight: Float = 1f
            val modifier1 = Modifier.weight(weight).background(AppTheme.colors.surface.container)
            InputText(
                startDate,
                stringResource(StringResources.subvention_form_start_date),
                { _: String -> },
                modifier1,
                "",
                enabled = false
            )
            val modifier2 = Modifier.weight(weight).background(AppTheme.colors.surface.container)
            InputText(
                form.endDate ?: "",
                stringResource(StringResources.subvention_form_end_date),
                { _: String -> },
                modifier2,
                "",
                enabled = false
            )
        }
        // All callbacks pass through unchanged, so this part only forwards user actions to the
        // caller.
        SubventionFormBottomPart(
            form,
            formActions,
            onDescriptionChanged,
            onAmountChanged,
            onRefundDestinationClicked,
            onAttachmentClicked
        )
    }
}

@Composable
internal fun SubventionFormBottomPart(
    form: SubventionRefund,
    formActions: KeyboardActions,
    onDescriptionChanged: (String) -> Unit,
    onAmountChanged: (String) -> Unit,
    onRefundDestinationClicked: () -> Unit,
    onAttachmentClicked: (ItemAttachment?) -> Unit,
    modifier: Modifier = Modifier
) {
    // The parameter is shadowed: any modifier the caller passes is kept, and full width is added
    // on top of it.
    val modifier: Modifier = modifier.fillMaxWidth()
    Column(
        modifier,
        Arrangement.spacedBy(12.dp),
        Alignment.Start
    ) {
        SectionTitle(stringResource(StringResources.subvention_form_description_title))
        val description: String = form.description
        val descriptionMaxLength = form.descriptionMaxLength
        // The IME shows a Done key, and formActions supplies what pressing it does.
        val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        // Both the value and the length limit are read from form state, and edits leave only
        // through onDescriptionChanged.
        Description(
            description,
            descriptionMaxLength,
            keyboardOptions,
            formActions,
            onDescriptionChanged
        )
        AmountInput(
            stringResource(StringResources.subvention_form_amount),
            form.amount,
            onAmountChanged = onAmountChanged
        )
        SectionTitle(stringResource(StringResources.refund_destination_title))
        // The clip comes before clickableRipple, so the ripple is bounded to the large shape. The
        // tap only calls onRefundDestinationClicked.
        Selector(
            Modifier.clip(AppTheme.shapes.large).clickableRipple(onClick = onRefundDestinationClicked)
        ) {
            val selectedTarget = form.selectedTarget
            val bankAccount: BankAccount? = selectedTarget?.bankAccount
            // The placeholder appears both when no target is selected and when the selected target
            // has no bank account.
            if (bankAccount != null) {
                BankAccountListItem(bankAccount)
            } else {
                val placeholder: String = stringResource(StringResources.refund_destination_placeholder)
                text(
                    placeholder,
                    Modifier.padding(16.dp),
                    AppTheme.colors.text.primary,
                    AppTheme.typography.body.regular
                )
            }
        }
        SectionTitle(stringResource(StringResources.subvention_form_attachments_title))
        val attachments: List<ItemAttachment> = form.attachments
        // The attachment list from form state goes in with onAttachmentClicked, whose parameter
        // type allows a null attachment.
        attachments(null, attachments, onAttachmentClicked)
    }
}

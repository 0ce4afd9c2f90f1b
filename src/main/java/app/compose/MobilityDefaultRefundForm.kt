/*
 * Builds the default mobility refund form inside FormScaffold from the MobilityDefault eligibility
 * state. The order is rule choice, an optional annual warning, description, amount, refund
 * destination and attachments. Every value is read from form and every change goes to a callback,
 * so the caller owns the state and must supply an updated form.
 */
package app.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import app.resources2.StringResources
import designsystem.compose.utils.BannerStyle
import designsystem.compose.utils.infoText
import designsystem.compose.utils.rememberKeyboardActions
import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.wallet.request.ItemAttachment
import hr.vellenex.wallet.request.welsavia.WelsaVia
import welsavia.ui.SubmitState

@Composable
fun MobilityDefaultRefundForm(
    form: WelsaVia.EligibilityState.MobilityDefault,
    loadingState: SubmitState,
    enabled: Boolean,
    onBackPressed: () -> Unit,
    onValidateClicked: () -> Unit,
    onDescriptionChange: (String) -> Unit,
    onAttachmentClicked: (ItemAttachment) -> Unit,
    onRuleSelected: (BenefitRefundRule) -> Unit,
    onAmountChanged: (String) -> Unit,
    onRefundDestinationClicked: () -> Unit,
    modifier: Modifier = Modifier
) = FormScaffold(
    title = stringResource(StringResources.refund_form_title),
    isEnabled = enabled,
    loadingState = loadingState,
    onBackPressed = onBackPressed,
    onValidateClicked = onValidateClicked,
    modifier = modifier
) {

    // These actions are created once and handed to Description. Together with ImeAction.Next, the
    // keyboard action key moves on instead of finishing input.
    val keyboardActions = rememberKeyboardActions()

    SectionTitle(stringResource(StringResources.refund_rules_title))
    MobilityRefundRules(
        rules = form.rules,
        rule = form.selectedRule,
        onRuleSelected = onRuleSelected
    )

    SectionTitle(title = stringResource(StringResources.refund_details_title))

    // The annual warning banner appears only when form.isAnnual is true. Otherwise the details
    // section starts directly with the description.
    if (form.isAnnual)
        infoText(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(StringResources.annual_warning_title),
            description = stringResource(StringResources.annual_warning_description),
            bannerStyle = BannerStyle.WARNING
        )

    // form.descriptionMaxLength is passed as maxLength, so the limit comes from the form state.
    Description(
        description = form.description,
        maxLength = form.descriptionMaxLength,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = keyboardActions,
        onDescriptionChange = onDescriptionChange
    )
    AmountInput(
        label = stringResource(StringResources.amount_label),
        amount = form.amount,
        onAmountChanged = onAmountChanged
    )

    RefundDestinationSection(
        onRefundDestinationClicked = onRefundDestinationClicked,
        target = form.selectedTarget
    )

    SectionTitle(stringResource(StringResources.attachments_section_title))
    // Attachment items come from form.attachments, and a tap reports the tapped ItemAttachment to
    // the caller.
    attachments(
        header = stringResource(StringResources.attachments_title),
        items = form.attachments,
        onAttachmentClicked = onAttachmentClicked
    )
}

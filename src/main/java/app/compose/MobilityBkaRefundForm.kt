/*
 * Builds the refund form for the MobilityBKA eligibility state inside FormScaffold. The form is
 * read-only here: every displayed value comes from form, and every edit or tap goes to a callback,
 * so the caller must send back an updated form for changes to appear. The sections run in order:
 * rule choice, a warning banner, trip count, month, kilometers per trip and the refund
 * destination.
 */
package app.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources
import designsystem.compose.utils.BannerStyle
import designsystem.compose.utils.asStringResource
import designsystem.compose.utils.infoText
import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.wallet.request.welsavia.WelsaVia
import java.text.DateFormatSymbols
import java.util.Locale
import welsavia.ui.SubmitState

/**
 * Passing enabled and loadingState to FormScaffold lets the caller control whether validation can
 * be triggered and what progress state is shown.
 */
@Composable
fun MobilityBKARefundForm(
    form: WelsaVia.EligibilityState.MobilityBKA,
    loadingState: SubmitState,
    enabled: Boolean,
    onBackPressed: () -> Unit,
    onValidateClicked: () -> Unit,
    onRuleSelected: (BenefitRefundRule) -> Unit,
    onKilometersChanged: (String) -> Unit,
    onTripsCountChanged: (String) -> Unit,
    onMonthChanged: (Int) -> Unit,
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
    SectionTitle(stringResource(StringResources.refund_rules_title))
    MobilityRefundRules(
        rules = form.rules,
        rule = form.selectedRule,
        onRuleSelected = onRuleSelected
    )

    SectionTitle(title = stringResource(StringResources.refund_details_title))
    infoText(
        modifier = Modifier.fillMaxWidth(),
        title = stringResource(StringResources.bka_warning_title),
        description = stringResource(StringResources.bka_warning_description),
        bannerStyle = BannerStyle.WARNING
    )

    Subtitle(stringResource(StringResources.trips_count_title))

    val tripCount = form.tripCount.raw
    // The error message is built from the trips-count error resource paired with
    // form.tripCountLimit.
    val tripCountError = (StringResources.trips_count_error to form.tripCountLimit).asStringResource()
    ValidatedTextField(
        value = tripCount,
        error = if (tripCount.isBlank() || form.isTripCountValid) {
            null
        } else {
            tripCountError
        },
        onValueChange = onTripsCountChanged
    )

    // Capitalized month names followed by the current year
    val months = remember {
        // remember has no keys, so this list is built on the first composition and reused
        // afterwards, keeping the form.currentYear read at that time. Month names come from
        // DateFormatSymbols for the default locale, and index 0 is the first month.
        DateFormatSymbols().months.map { month ->
            buildString {
                // Only a lowercase first letter is title-cased. A name such as "march" becomes
                // "March", while names that already start with a capital stay unchanged.
                append(month.replaceFirstChar {
                    if (it.isLowerCase()) {
                        it.titlecase(Locale.getDefault())
                    } else {
                        it.toString()
                    }
                })
                append(" ")
                append(form.currentYear)
            }
        }
    }

    Subtitle(stringResource(StringResources.month_title))

    // form.availableMonths and form.month are indices into months, and monthToText turns each
    // index into its label.
    Month(
        months = form.availableMonths,
        selectedMonth = form.month,
        monthToText = { months[it] },
        onMonthSelected = onMonthChanged
    )

    Subtitle(stringResource(StringResources.kilometers_title))

    val kilometersPerTrip = form.kilometersPerTrip.raw
    val kilometersError = (StringResources.kilometers_error to form.kilometersPerTripLimit).asStringResource()
    kilometersInput(
        value = kilometersPerTrip,
        error = if (kilometersPerTrip.isBlank() || form.isKilometersValid) {
            null
        } else {
            kilometersError
        },
        onValueChange = onKilometersChanged
    )

    RefundDestinationSection(
        onRefundDestinationClicked = onRefundDestinationClicked,
        target = form.selectedTarget
    )
}

/*
 * Turns the Extra passed to the result screen into one ScreenState, chosen at construction. A
 * cancelled status goes to buildResultState. Any other status goes to buildStateForType, which
 * picks one of four success builders by transaction kind. Strings come from Resources, and the
 * current user's UUID from prefs decides own-versus-beneficiary wording and KYC error handling.
 * Nothing in this class changes the state afterwards. Continue and close both finish with
 * Activity.RESULT_OK, and continue first emits a close request when the current user has the KYC
 * error.
 */
package hr.vellenex.cashflow.createtransactionresult

import android.app.Activity
import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import designsystem.drawables.AppDrawables
import app.userformat.fullName
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultBaseViewModel.Event2
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultBaseViewModel.ScreenState
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.mate.Mate
import designsystem.drawables.AppDrawables as IconResources
import app.analytics.ImageSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.prefs.PreferenceKeys
import app.resources2.StringResources

class CreateTransactionResultViewModel(
    private val extra: CreateTransactionResultActivity.Extra,
    private val resources: Resources,
    private val prefs: PreferenceKeys,
) : CreateTransactionResultBaseViewModel() {
    /**
     * Computed once in the initializer, so a null beneficiary where one is required, or a KYC
     * error UUID that matches nobody, throws while the view model is being created.
     */
    override val screenState: MutableStateFlow<ScreenState> = MutableStateFlow(
        if (extra.status == "CANCELLED") {
            buildResultState(extra)
        } else {
            buildStateForType(extra)
        }
    )

    /**
     * Created with no replay or buffer, so emit suspends until each active collector takes the
     * event, and the event is lost when nothing is collecting.
     */
    override val events: MutableSharedFlow<Event2> = MutableSharedFlow()

    override fun onContinueClicked() {
        // The current user's own KYC error is reported to the screen before it closes.
        if (extra.kycError?.userUuid == prefs.userUuid().value) {
            // The emit runs in its own coroutine, while close(Activity.RESULT_OK) below is called
            // straight away without waiting for it.
            viewModelScope.launch {
                events.emit(Event2.CloseRequested)
            }
        }
        close(Activity.RESULT_OK)
    }

    override fun close() {
        close(Activity.RESULT_OK)
    }

    /**
     * Builds the cancelled layout: a cancelled icon, no title, a description chosen by transaction
     * kind, and a KYC block and button text derived from extra.kycError.
     */
    private fun buildResultState(extra: CreateTransactionResultActivity.Extra): ScreenState {
        val formattedAmount = extra.amount.format()
        return ScreenState(
            avatar = ImageSource.LocalImage(IconResources.cancelled),
            isSubIconVisible = false,
            title = null,
            description = when (extra.type) {
                // Both kinds need a beneficiary, and the !! throws NullPointerException when
                // extra.beneficiary is null.
                CreateTransactionResultActivity.Extra.TransactionKind.CASHIN, CreateTransactionResultActivity.Extra.TransactionKind.TRANSFER -> ScreenState.HighlightedString(
                    resources.getString(
                        StringResources.cancelledTransferMessage,
                        formattedAmount,
                        extra.beneficiary!!.fullName(),
                    )
                )

                CreateTransactionResultActivity.Extra.TransactionKind.REQUEST -> ScreenState.HighlightedString(
                    resources.getString(
                        StringResources.cancelledRequestMessage,
                        formattedAmount,
                    )
                )

                // Branches are tried in order. A missing beneficiary or UUID gives the generic
                // text, and the current user's UUID gives the own-withdrawal text. Any other UUID
                // names the beneficiary, which is smart-cast to non-null there.
                CreateTransactionResultActivity.Extra.TransactionKind.WITHDRAWALS -> when (extra.beneficiary?.uuid) {
                    null -> ScreenState.HighlightedString(
                        resources.getString(
                            StringResources.cancelledWithdrawalMessage,
                            formattedAmount,
                        )
                    )

                    prefs.userUuid().value -> ScreenState.HighlightedString(
                        resources.getString(
                            StringResources.cancelledOwnWithdrawalMessage,
                            formattedAmount,
                        )
                    )

                    else -> ScreenState.HighlightedString(
                        resources.getString(
                            StringResources.cancelledBeneficiaryWithdrawalMessage,
                            formattedAmount,
                            extra.beneficiary.fullName(),
                        )
                    )
                }

                CreateTransactionResultActivity.Extra.TransactionKind.CASHOUT -> ScreenState.HighlightedString(
                    resources.getString(
                        StringResources.cancelledCashoutMessage,
                        formattedAmount,
                    )
                )

                // This is the only cancelled message built without the amount argument.
                CreateTransactionResultActivity.Extra.TransactionKind.CONTRIBUTION -> ScreenState.HighlightedString(
                    resources.getString(
                        StringResources.cancelledContributionMessage
                    )
                )
            },
            kycError = extra.kycError?.let { kycError ->
                when (kycError.userUuid) {
                    // The current user is checked first, so when the beneficiary is also the
                    // current user the error is shown as critical. A UUID matching neither throws
                    // IllegalStateException through error().
                    prefs.userUuid().value -> ScreenState.KycError(
                        isCritical = true,
                        text = resources.getString(StringResources.ownKycErrorMessage)
                    )

                    extra.beneficiary?.uuid -> ScreenState.KycError(
                        isCritical = false,
                        text = resources.getString(StringResources.beneficiaryKycErrorMessage, extra.beneficiary.firstName)
                    )
                    else -> error(
                        "user UUID ${kycError.userUuid} did not match either current UUID ${prefs.userUuid().value} or ${extra.beneficiary?.uuid}"
                    )
                }
            },
            bottomButtonText = extra.kycError?.let { kycError ->
                when (prefs.userUuid().value == kycError.userUuid) {
                    // Named arguments are evaluated in the order written, so this runs only after
                    // the kycError block above has matched the UUID. With no KYC error, the
                    // default button text is used.
                    true -> resources.getString(StringResources.ownKycErrorButton)
                    false -> resources.getString(StringResources.beneficiaryKycErrorButton)
                }
            } ?: resources.getString(StringResources.defaultBottomButton),
        )
    }

    /**
     * Builds the withdrawal success state. A null beneficiary gives the generic message, and
     * otherwise the message names the beneficiary; CASHOUT always passes null.
     */
    private fun buildBeneficiaryState(beneficiary: Mate?) = ScreenState(
        avatar = ImageSource.LocalImage(AppDrawables.success),
        isSubIconVisible = false,
        title = resources.getString(StringResources.successTitle),
        description = ScreenState.HighlightedString(
            if (beneficiary == null) {
                resources.getString(StringResources.withdrawalSuccessMessage)
            } else {
                resources.getString(StringResources.beneficiaryWithdrawalSuccessMessage, beneficiary.fullName())
            }
        ),
        kycError = null,
        bottomButtonText = resources.getString(StringResources.defaultBottomButton),
    )

    private fun buildContributionState() = ScreenState(
        avatar = ImageSource.LocalImage(AppDrawables.success),
        isSubIconVisible = false,
        title = resources.getString(StringResources.successTitle),
        description = ScreenState.HighlightedString(
            resources.getString(StringResources.contributionSuccessMessage)
        ),
        kycError = null,
        bottomButtonText = resources.getString(StringResources.defaultBottomButton),
    )

    /**
     * Builds three segments with only the amount highlighted: the label text and a space, then a
     * new line with the amount label, then the formatted amount. labelPrefix must be a string
     * resource ID because it goes to getString.
     */
    private fun buildDonationState(donationAmount: PriceWithCents, labelPrefix: Int) = ScreenState(
        avatar = ImageSource.LocalImage(AppDrawables.success),
        isSubIconVisible = false,
        title = null,
        description = ScreenState.HighlightedString(
            listOf(
                "${resources.getString(labelPrefix)} " to false,
                "\n${resources.getString(StringResources.amountLabel)} " to false,
                donationAmount.format() to true,
            )
        ),
        kycError = null,
        bottomButtonText = resources.getString(StringResources.defaultBottomButton),
    )

    /**
     * Shows the beneficiary's remote avatar with the sub-icon. Segments alternate plain and
     * highlighted: label, amount, a new line with the recipient label, then the full name. A null
     * donationAmount leaves an empty highlighted segment.
     */
    private fun buildRecipientState(
        beneficiary: Mate,
        donationAmount: PriceWithCents?,
        @StringRes labelPrefix: Int,
    ) = ScreenState(
        avatar = ImageSource.RemoteImage(beneficiary.avatarUrl),
        isSubIconVisible = true,
        title = null,
        description = ScreenState.HighlightedString(
            listOf(
                "${resources.getString(labelPrefix)} " to false,
                "${donationAmount?.format().orEmpty()}" to true,
                "\n${resources.getString(StringResources.recipientLabel)} " to false,
                "${beneficiary.fullName()}" to true,
            )
        ),
        kycError = null,
        bottomButtonText = resources.getString(StringResources.defaultBottomButton),
    )

    /**
     * This when is used as a value and has no else branch, so every TransactionKind needs a branch
     * here.
     */
    private fun buildStateForType(extra: CreateTransactionResultActivity.Extra) = when (extra.type) {
        CreateTransactionResultActivity.Extra.TransactionKind.CASHIN, CreateTransactionResultActivity.Extra.TransactionKind.TRANSFER -> when {
            // The own-transfer check comes first, so a beneficiary whose UUID equals the current
            // user's gets the amount-only layout with no avatar or name. Any other transfer or
            // cash-in requires a non-null beneficiary.
            extra.beneficiary?.uuid == prefs.userUuid().value -> buildDonationState(
                extra.amount,
                StringResources.ownTransferLabel
            )

            else -> buildRecipientState(extra.beneficiary!!, extra.amount, StringResources.transferLabel)
        }

        CreateTransactionResultActivity.Extra.TransactionKind.REQUEST -> buildRecipientState(
            extra.beneficiary!!,
            extra.amount,
            StringResources.requestLabel
        )

        CreateTransactionResultActivity.Extra.TransactionKind.WITHDRAWALS -> buildBeneficiaryState(extra.beneficiary)
        // Cash-outs never name a beneficiary, so they always get the generic withdrawal text.
        CreateTransactionResultActivity.Extra.TransactionKind.CASHOUT -> buildBeneficiaryState(null)
        CreateTransactionResultActivity.Extra.TransactionKind.CONTRIBUTION -> buildContributionState()
    }
}

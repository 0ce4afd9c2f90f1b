/*
 * Describes beneficiary menu entries, each subclass fixing an icon and a title string resource
 * passed to the shared constructor.
 */
package hr.vellenex.event.common.detail

import androidx.annotation.StringRes
import designsystem.theme.Icon2
import app.resources2.StringResources

sealed class BeneficiaryOption(
    val icon: Icon2,
    @StringRes val titleRes: Int,
) {
    object AddBeneficiaryOption : BeneficiaryOption(Icon2.Bank, StringResources.addBeneficiary)
    /**
     * The only entry carrying data; name is held beside the shared beneficiary title and does not
     * change icon or title.
     */
    data class Beneficiary(val name: String) : BeneficiaryOption(Icon2.UserSend, StringResources.beneficiary)
    object EditBeneficiaryOption : BeneficiaryOption(Icon2.ArrowRight, StringResources.editBeneficiary)
    object RemoveBeneficiaryOption : BeneficiaryOption(Icon2.Wallet, StringResources.removeBeneficiary)
}

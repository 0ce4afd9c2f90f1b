/*
 * Describes one profile menu row by its optional action, icon and title resource, with
 * description, switch state and verification status left null when absent.
 */
package profile.menu

import androidx.annotation.StringRes
import designsystem.theme.Icon2
import hr.vellenex.profile.manage.Action
import verification.status.DocumentRequirementStatus

data class ProfileMenuItem(
    val action: Action?,
    val dsIcon: Icon2,
    @StringRes val title: Int,
    @StringRes val description: Int? = null,
    val switchChecked: Boolean? = null,
    val kycStatus: DocumentRequirementStatus? = null,
)

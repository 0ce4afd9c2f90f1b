/*
 * Turns the manage-profile State into the ordered menu rows shown on screen. toScreenState builds
 * the list in a fixed order: an optional KYC row chosen by kycItemFor, the edit-profile row, an
 * incognito row when the feature helper allows it, and the security rows from securityItems unless
 * the current session value is an SsoAction. The feature, biometric and session checks are read
 * from the injected helpers at each call, so the same State can give different lists.
 */
package hr.vellenex.profile.manage

import app.common.BiometricGate
import app.common.FeatureHelper
import app.resources2.StringResources.ResourceIds
import app.wallet3.ActivationState
import app.wallet3.SsoAction
import app.wallet3.ToggleState
import app.wallet3.UserSessionManager
import designsystem.theme.ThemeTokens.Icon2
import hr.vellenex.profile.manage.ManageViewModel.ScreenState
import hr.vellenex.profile.manage.ManageViewModel.State
import profile.menu.ProfileMenuItem
import verification.status.DocumentRequirementStatus

internal class ManageStateMapper(
    private val featureHelper: FeatureHelper,
    private val biometricHelper: BiometricGate,
    private val userRepository: UserSessionManager,
) {

    /**
     * Every status except VERIFIED uses the rejected icon and KYC title. VERIFIED switches to the
     * validated icon and verified texts, with no action. The status itself is passed as the last
     * argument so the row carries it.
     */
    private fun kycItemFor(
        kycStatus: DocumentRequirementStatus?,
        isOldKycPending: Boolean,
    ): ProfileMenuItem =
        when (kycStatus) {
            // With no status the row is shown but has no action and no description.
            null -> ProfileMenuItem(
                action = null,
                Icon2.UserRejected.instance,
                ResourceIds.KycTitle,
                null,
                null,
                kycStatus,
            )
            DocumentRequirementStatus.NOT_MANDATORY -> ProfileMenuItem(
                action = Action.KycOnboardingAction,
                Icon2.UserRejected.instance,
                ResourceIds.KycTitle,
                null,
                null,
                kycStatus,
            )
            DocumentRequirementStatus.NOT_STARTED -> ProfileMenuItem(
                action = Action.KycOnboardingAction,
                Icon2.UserRejected.instance,
                ResourceIds.KycTitle,
                null,
                null,
                kycStatus,
            )
            // PENDING opens onboarding only when isOldKycPending is true. Otherwise the row is
            // inert and only shows the pending description.
            DocumentRequirementStatus.PENDING -> ProfileMenuItem(
                action = if (!isOldKycPending) {
                    null
                } else {
                    Action.KycOnboardingAction
                },
                Icon2.UserRejected.instance,
                ResourceIds.KycTitle,
                ResourceIds.KycPendingDescription,
                null,
                kycStatus,
            )
            DocumentRequirementStatus.NOT_VERIFIED,
            DocumentRequirementStatus.REJECTED,
            DocumentRequirementStatus.FAILED,
            -> ProfileMenuItem(
                Action.KycOnboardingAction,
                Icon2.UserRejected.instance,
                ResourceIds.KycTitle,
                ResourceIds.KycDescription,
                null,
                kycStatus,
            )
            DocumentRequirementStatus.VERIFIED -> ProfileMenuItem(
                null,
                Icon2.UserValidated.instance,
                ResourceIds.VerifiedTitle,
                ResourceIds.VerifiedDescription,
                null,
                kycStatus,
            )
            // UNKNOWN is handled like the failure statuses: onboarding action plus the KYC
            // description.
            DocumentRequirementStatus.UNKNOWN -> ProfileMenuItem(
                Action.KycOnboardingAction,
                Icon2.UserRejected.instance,
                ResourceIds.KycTitle,
                ResourceIds.KycDescription,
                null,
                kycStatus,
            )
        }

    /**
     * The password row is always added first. The SCA row appears only when sca is non-null, and
     * the biometric row only when device authentication is available.
     */
    private fun securityItems(
        viewModelState: State,
    ): List<ProfileMenuItem> = buildList {
        add(
            ProfileMenuItem(
                Action.EditPasswordAction,
                Icon2.Lock.instance,
                ResourceIds.PasswordTitle,
            ),
        )
        viewModelState.sca?.let { sca ->
            val (label, action) = when (sca) {
                // For example, ACTIVATED shows its label with no action, and NOT_ACTIVATED adds
                // ScaAction. UNKNOWN still adds the row, but with neither label nor action.
                ActivationState.ACTIVATED -> ResourceIds.ScaActivated to null
                ActivationState.NOT_ACTIVATED -> ResourceIds.ScaNotActivated to Action.ScaAction
                ActivationState.UNKNOWN -> null to null
            }
            add(
                ProfileMenuItem(
                    action = action,
                    Icon2.Security.instance,
                    ResourceIds.ScaTitle,
                    label,
                ),
            )
        }
        // switchChecked is true only for ToggleState.ENABLED, so a null or any other choice leaves
        // the switch off.
        if (biometricHelper.isAuthenticationAvailable) {
            add(
                ProfileMenuItem(
                    Action.ViewModelAction,
                    Icon2.TouchId.instance,
                    ResourceIds.BiometricTitle,
                    switchChecked = viewModelState.biometricChoice == ToggleState.ENABLED,
                ),
            )
        }

    }

    fun toScreenState(viewModelState: State): ScreenState {
        val items = buildList {
            val kycState = viewModelState.kycState
            // Both conditions are required, so a null kycState hides the row even when the display
            // flag is true.
            if (viewModelState.shouldDisplayKycStatus &&
                kycState != null
            ) {
                add(
                    kycItemFor(
                        kycStatus = kycState.status,
                        isOldKycPending = kycState.hasPendingDocuments,
                    ),
                )
            }
            add(
                ProfileMenuItem(
                    Action.EditUserProfileAction,
                    Icon2.User2.instance,
                    ResourceIds.EditProfileTitle,
                ),
            )
            if (featureHelper.isIncognitoEnabled()) {
                add(
                    ProfileMenuItem(
                        Action.IncognitoAction,
                        Icon2.Incognito.instance,
                        ResourceIds.IncognitoTitle,
                    ),
                )
            }
            // The session value is read once when mapping. An SSO session gets no password, SCA or
            // biometric rows.
            if (userRepository.getSessionState().value !is SsoAction) {
                addAll(securityItems(viewModelState))
            }
        }
        return ScreenState(items)
    }
}

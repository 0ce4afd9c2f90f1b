/*
 * Closed set of profile menu actions that ManageProfileActivity handles exhaustively in its click
 * handler.
 */
package hr.vellenex.profile.manage

sealed class Action {
    object EditUserProfileAction : Action()
    object KycOnboardingAction : Action()
    object ViewModelAction : Action()
    object IncognitoAction : Action()
    object ScaAction : Action()
    object EditPasswordAction : Action()
}

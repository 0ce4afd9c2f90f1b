/*
 * Declares the abstract contract for a profile screen's view model, with no logic of its own.
 * Implementations publish the current ScreenState through state, emit ReauthStep values on events,
 * and take user input through updateField, saveProfile, loadProfile, verifyOtp, onPasswordUpdated
 * and uploadProfilePicture.
 */
package app.profile

import hr.vellenex.core.remotemodels.User
import java.io.File
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class ProfileViewModel : BaseViewModel() {

    /**
     * Loading is the default value of ScreenState.profileUser, while Loaded carries two User
     * values, currentUser and formUser, side by side.
     */
    sealed interface UserLoadState {
        data object Loading : UserLoadState
        data class Loaded(
            val currentUser: User,
            val formUser: User
        ) : UserLoadState
    }

    /**
     * Every flag defaults to false and profileUser defaults to Loading, so ScreenState() describes
     * a screen with nothing loaded and every flag off.
     */
    data class ScreenState(
        val profileUser: UserLoadState = UserLoadState.Loading,
        val canEditName: Boolean = false,
        val showJobTitle: Boolean = false,
        val showSaveButton: Boolean = false,
        val isLoading: Boolean = false
    )

    sealed class ReauthStep {
        data object EmailValidation : ReauthStep()
        data object UpdatePassword : ReauthStep()
    }


    // State
    abstract val state: StateFlow<ScreenState>

    // Events
    abstract val events: SharedFlow<ReauthStep>

    /**
     * Handles updates to individual profile fields.
     */
    abstract fun updateField(field: ProfileFieldUpdate)

    abstract fun onPasswordUpdated()

    /**
     * Starts saving the separate fields.
     */
    abstract fun saveProfile()

    abstract fun loadProfile()


    abstract fun verifyOtp(otp: String)

    abstract fun uploadProfilePicture(file: File)

    /**
     * Defines the types of fields that can be updated.
     */
    sealed class ProfileFieldUpdate {
        // Each subclass wraps one new string value that updateField receives, so a when over this
        // sealed class must cover all seven cases.
        class NicknameUpdate(val newNickname: String) : ProfileFieldUpdate()
        class EmailUpdate(val newEmail: String) : ProfileFieldUpdate()
        class FirstNameUpdate(val newFirstName: String) : ProfileFieldUpdate()
        class LastNameUpdate(val newLastName: String) : ProfileFieldUpdate()
        class PhoneNumberUpdate(val newPhoneNumber: String) : ProfileFieldUpdate()
        class JobTitleUpdate(val newJobTitle: String) : ProfileFieldUpdate()
        class MaskedPhoneNumberUpdate(val newMaskedPhoneNumber: String) : ProfileFieldUpdate()
    }
}

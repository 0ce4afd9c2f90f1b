/*
 * Backs the profile screen by loading the current user and keeping an editable copy (formUser)
 * beside the server copy (currentUser) in one state flow. Saves and avatar uploads go through the
 * injected services, and each request's Ok or Err is turned into new state or a showNetworkError
 * call. Saving can suspend on re-authentication: it emits a ReauthStep on events, then waits on a
 * private shared flow until the UI calls onPasswordUpdated() or verifyOtp(). A separate KYC
 * collector keeps canEditName in step with the verification status.
 */
package app.profile

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.common.FeatureHelper
import app.common.MimeTypes
import app.logging.Logger
import app.remote.UploadService
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.wallet3.KycService
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.kyc.KycState
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import verification.status.DocumentRequirementStatus

class ProfileViewModelImpl(
    private val userRepository: UserSessionManager,
    private val kycRepository: KycService,
    private val uploadsService: UploadService,
    private val mimeTypeResolver: MimeTypes,
    private val featureHelper: FeatureHelper
) : ProfileViewModel() {
    /**
     * Single source of screen state, exposed as state; every change goes through update so
     * concurrent coroutines don't overwrite each other's fields.
     */
    private val uiState = MutableStateFlow(ScreenState())
    /**
     * Holds the running save so a new saveProfile() cancels the previous one, even while it is
     * suspended waiting for a password or OTP.
     */
    private var uploadJob: Job? = null
    override val state: MutableStateFlow<ScreenState>
        get() = uiState
    /**
     * No replay or buffer, so a ReauthStep emitted while the UI is not collecting is dropped.
     */
    override val events = MutableSharedFlow<ReauthStep>()
    private val passwordUpdates = MutableSharedFlow<Unit>()
    /**
     * Carries codes from verifyOtp() to collectOtpCode(). A code emitted when no save is waiting
     * is dropped.
     */
    private val otpFlow = MutableSharedFlow<String>()

    /**
     * emailHasBeenCreated receives isEmailAdded from saveProfile(), so (false, true) logs "Request
     * Update Email Password - Failure".
     */
    private fun logUpdateRequest(isSuccess: Boolean, emailHasBeenCreated: Boolean) {
        val result:String = if (isSuccess) "Success" else "Failure"
        Logger.log(if (emailHasBeenCreated) "Request Update Email Password - $result" else "Request Update Info - $result")
    }

    /**
     * onStart runs after the subscription exists, so a code sent in answer to EmailValidation
     * cannot be missed. take(1).single() returns that first code and ends the subscription.
     */
    private suspend fun collectOtpCode(): String {
        return otpFlow.onStart { events.emit(ReauthStep.EmailValidation) }.take(1).single()
    }

    private suspend fun awaitPasswordUpdate() {
        // Resumes on the first emission from onPasswordUpdated(). Emissions made while nothing collects
        // are dropped.
        passwordUpdates.onStart { events.emit(ReauthStep.UpdatePassword) }.take(1).single()
    }

    override fun uploadProfilePicture(file: File) {
        // Skips the upload unless a user is loaded; this snapshot is taken before launch and its
        // formUser is reused below.
        val profileUser = (uiState.value.profileUser as? UserLoadState.Loaded) ?: return
        viewModelScope.launch {
            uiState.update { it.copy(isLoading = true) }
            // The extension becomes the requested name, e.g. "jpg" gives "android.jpg".
            val extension = mimeTypeResolver.getFileExtension(Uri.fromFile(file).toString())
            val uploadUrlResult = uploadsService.requestUploadUrl("android.$extension")
            // An Err from either step passes through unchanged. Ok carries the upload-url value,
            // whose key is needed next, not the result of the file upload.
            val uploadResult = when (uploadUrlResult) {
                is Ok -> when (val fileUploadResult = uploadsService.uploadFile(uploadUrlResult.value.url, file)) {
                    is Ok -> Ok(uploadUrlResult.value)
                    is Err -> fileUploadResult
                }
                is Err -> uploadUrlResult
            }
            val avatarAddResult = when (uploadResult) {
                is Ok -> {
                    // Registers the uploaded file's key as the avatar and returns the updated
                    // user.
                    val avatarResult = userRepository.uploadAvatar(uploadResult.value.key)
                    if (avatarResult is Ok) {
                        // The server user replaces currentUser, but only the avatar field is
                        // copied into the snapshot's formUser.
                        uiState.update { state ->
                            state.copy(profileUser = UserLoadState.Loaded(
                                currentUser =  avatarResult.value,
                                formUser = profileUser.formUser.copy(avatarPicture = avatarResult.value.avatarPicture)
                            ))
                        }
                    }
                    avatarResult
                }
                is Err -> uploadResult
            }
            // One error report covers a failure in any of the three steps.
            if (avatarAddResult is Err) {
                showNetworkError(avatarAddResult.error)
            }
            // Runs on every path, so the spinner is cleared after success or failure.
            uiState.update { it.copy(isLoading = false) }
        }
    }

    override fun loadProfile() {
        viewModelScope.launch {
            // On Err, isLoading is left as it is.
            when (val userResponse = userRepository.fetchCurrentUser()){
                is Err -> showNetworkError(userResponse.error)
                is Ok -> {
                    // Both copies get the same fetched user, so the form starts with no pending
                    // edits.
                    uiState.update { currentUi ->
                        currentUi.copy(
                            profileUser = UserLoadState.Loaded(
                                currentUser =  userResponse.value.getUser(),
                                formUser =  userResponse.value.getUser()
                            ),
                            showJobTitle = featureHelper.isJobTitleEnabled(),
                            isLoading = false
                        )
                    }
                }
            }
        }
        // collect() keeps running while the KYC flow is active, so it gets its own coroutine. Each
        // loadProfile() call starts another collector.
        viewModelScope.launch {
            kycRepository.observeKycState().filterNotNull().collect(KycStateCollector())
        }
    }

    override fun verifyOtp(otp: String) {
        viewModelScope.launch {
            // Launched so the caller never suspends; the code reaches a save only if
            // collectOtpCode() is subscribed at that moment.
            otpFlow.emit(otp)
        }
    }

    override fun updateField(field: ProfileFieldUpdate) {
        // Edits are ignored until a profile is loaded.
        val profileUser = uiState.value.profileUser as? UserLoadState.Loaded ?: return
        val newUser = when (field) {
            is ProfileFieldUpdate.FirstNameUpdate -> profileUser.formUser.copy(firstName = field.newFirstName)
            is ProfileFieldUpdate.LastNameUpdate -> profileUser.formUser.copy(lastName = field.newLastName)
            is ProfileFieldUpdate.NicknameUpdate -> profileUser.formUser.copy(nickname = field.newNickname)
            is ProfileFieldUpdate.JobTitleUpdate -> profileUser.formUser.copy(jobTitle = field.newJobTitle)
            is ProfileFieldUpdate.EmailUpdate -> profileUser.formUser.copy(email = field.newEmail)
            is ProfileFieldUpdate.PhoneNumberUpdate -> profileUser.formUser.copy(phoneNumber = field.newPhoneNumber)
            // The masked number is shown read-only: it changes nothing in the form.
            is ProfileFieldUpdate.MaskedPhoneNumberUpdate -> return
        }
        // The button shows only while the form differs from the server copy, so typing a name back
        // to its original value hides it again.
        uiState.update { it.copy(
            profileUser = profileUser.copy(formUser = newUser),
            showSaveButton = newUser != profileUser.currentUser
        ) }
    }

    override fun onPasswordUpdated(){
        viewModelScope.launch {
            // Resumes awaitPasswordUpdate() if it is waiting; otherwise the signal is lost.
            passwordUpdates.emit(Unit)
        }
    }

    override fun saveProfile() {
        val  job = uploadJob
        job?.cancel()
        uploadJob = viewModelScope.launch {
            val profileUser = uiState.value.profileUser as? UserLoadState.Loaded ?: return@launch
            val formUser = profileUser.formUser
            val profileUserEmail = profileUser.currentUser.email
            // Example: current "a@x", form "b@x" gives a change of an existing email (OTP path).
            // Current null, form "b@x" gives an added email (password, then OTP). Equal values
            // give the identity path.
            val isEmailChange = formUser.email != profileUserEmail
            val isEmailCreated = !profileUserEmail.isNullOrEmpty()
            val isEmailAdded = isEmailChange && !isEmailCreated
            // Clearing an existing email ends the save without a request or a message.
            if (isEmailCreated && formUser.email.isNullOrBlank()) return@launch
            // A newly added email needs a password first, a changed email needs an OTP,
            // any other edit needs the identity to be confirmed.
            if (isEmailAdded) {
                awaitPasswordUpdate()
            }
            val newFormUser = when {
                // An OTP already in the form skips the prompt; the error branch clears it, so a
                // failed save asks again.
                isEmailChange && formUser.emailOTP == null -> formUser.copy(emailOTP = collectOtpCode())
                // A false result from waitForIdentification() ends the save silently.
                !isEmailChange && !waitForIdentification() -> return@launch
                else -> formUser
            }
            // Loading is raised only after re-authentication, so no spinner shows while the user
            // is still being prompted.
            uiState.update { it.copy(
                isLoading = true
            ) }
            val userResponse = userRepository.updateUser(newFormUser)
            when(userResponse){
                is Ok ->{
                    // Both copies take the server's answer, which returns the form to a
                    // no-pending-edits state.
                    uiState.update { currentUi ->
                        currentUi.copy(
                            profileUser = UserLoadState.Loaded(
                                currentUser =  userResponse.value.getUser(),
                                formUser =  userResponse.value.getUser()
                            ),
                            isLoading = false
                        )
                    }
                    showSnackbar(StringResources.profileUpdateSuccess)
                    logUpdateRequest(true, isEmailAdded)
                }
                is Err -> {
                    showNetworkError(userResponse.error)
                    // The form keeps the user's edits but drops the OTP. currentUser stays as it
                    // was in the snapshot taken when the save started.
                    uiState.update { currentUi ->
                        currentUi.copy(
                            profileUser = profileUser.copy(
                                formUser = newFormUser.copy(emailOTP = null)
                            ),
                            isLoading = false
                        )
                    }
                    logUpdateRequest(false, isEmailAdded)
                }
            }
        }
    }

    /**
     * Inner class so emitted KYC states can write to the view model's uiState.
     */
    private inner class KycStateCollector: FlowCollector<KycState> {
        override suspend fun emit(value: KycState) {
            collectState(value)
        }

        private fun collectState(state: KycState) {
            // Names are locked while documents are VERIFIED or PENDING; any other status allows
            // editing.
            uiState.update { it.copy(
                canEditName = state.status !in listOf(
                    DocumentRequirementStatus.VERIFIED, DocumentRequirementStatus.PENDING
                )
            ) }
        }
    }
}

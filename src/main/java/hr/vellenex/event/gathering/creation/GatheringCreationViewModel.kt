/*
 * Drives a gathering screen through program choice, category choice, a form and an invitation
 * step, or goes straight into an edit form when an existing activity is given. Each stage is
 * published as a FormState on state. The view calls selectProgram, selectCategory, createActivity,
 * selectInvitation or updateActivity to move forward, and onCancel steps back one stage. Fields
 * hold the chosen program, the category settings cached for it, and the form data and image kept
 * between the form and invitation steps. submitting is raised around repository calls and settings
 * loading.
 */
package hr.vellenex.event.gathering.creation

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.categories.GatheringCategoryPicker
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.zalretor.VeldaRel
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.activities.GatheringCategory
import hr.vellenex.core.remotemodels.activities.GatheringCategorySettings
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.wallet3.SocialActivityRepository
import app.result.Err
import app.result.Ok
import app.result.toOk

/**
 * A non-null relatedSocialActivity selects edit mode. prefillGathering can narrow the offered
 * programs and preset the category.
 */
class GatheringCreationViewModel(
    private val resources: Resources,
    private val socialActivityRepository: SocialActivityRepository,
    private var relatedSocialActivity: SocialActivity?,
    private var prefillGathering: PrefillGathering?
) : GatheringFormViewModel() {

    private var selectedProgram: ProgramEntity? = null
    /**
     * Read once at construction. The back step from SelectCategory and emitVeldaRel offer this
     * full list, not the prefill-filtered one.
     */
    private val programs = socialActivityRepository.getGatheringPrograms()
    /**
     * Null means the settings are not loaded for the current program. selectProgram clears it when
     * the program changes, so resolveCategory fetches again.
     */
    private var categorySettings: List<GatheringCategorySettings>? = null
    private var selectedCategorySettings: GatheringCategorySettings? = null
    /**
     * Kept from createActivity so that backing out of the invitation step refills the form, and so
     * selectInvitation has data to submit.
     */
    private var socialActivityData: SocialActivityData? = null
    private var attachedFile: File? = null

    /**
     * Null until init emits the first stage.
     */
    override val state: MutableStateFlow<FormState?> = MutableStateFlow(null)
    override val submitting: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun onCancel() {
        viewModelScope.launch {
            when (state.value) {

                is FormState.SelectProgram -> close()
                is FormState.SelectCategory -> if (programs.size > 1) {
                    // With more than one program the user picked one, so cancelling returns to
                    // that picker.
                    state.emit(
                        FormState.SelectProgram(
                            VeldaRel(
                                "program_selection_result_key",
                                programs
                            )
                        )
                    )
                } else {
                    // A single program was selected automatically, so there is no program step to
                    // return to and the screen closes.
                    close()
                }

                is FormState.Form -> {
                    // Returns to the category step using the cached settings rather than a reload.
                    resolveCategory()
                }

                is FormState.FormEdit -> close(
                    resultCode = Activity.RESULT_CANCELED
                )

                is FormState.SelectInvitation -> {
                    // Restores the form with the data saved by createActivity. Nothing happens if
                    // no category settings were selected.
                    selectedCategorySettings?.let {
                        state.emit(FormState.Form(it, socialActivityData))
                    }
                }

                else -> {}
            }
        }
    }

    init {
        viewModelScope.launch {
            // Suspends until the permission outcome is known. A refusal closes the screen before
            // any stage is emitted.
            val cgpsPermission = waitForCGPSToBeGranted(CgpsType.ENGAGEMENT_SOCIAL)
            if (!cgpsPermission) {
                close()
                return@launch
            }
            if (relatedSocialActivity == null) {
                resolvePrograms()
            } else {
                // A copy goes to the form so the original stays the baseline that updateActivity
                // compares against.
                state.emit(FormState.FormEdit(relatedSocialActivity!!.copy()))
            }
        }
    }

    private suspend fun resolvePrograms() {
        // A prefill limits the choice to its program ids. This local list shadows the full gathering
        // list.
        val programs = prefillGathering?.availableProgramsId?.let { ids ->
            programs.filter { ids.contains(it.programId) }
        } ?: programs
        // Example: prefill ids [a, b] against programs a and c leave one program, which is
        // selected without showing a picker. A null id list keeps all programs.
        when (programs.size) {
            // No gathering program matched the prefill. The prefill is dropped and all gathering
            // programs are offered, or the screen closes if there are none.
            0 -> emitVeldaRel()
            1 -> {
                selectedProgram = programs.first()
                resolveCategory()
            }

            else -> {
                state.emit(
                    FormState.SelectProgram(
                        VeldaRel(
                            "program_selection_result_key",
                            programs
                        )
                    )
                )
            }
        }
    }

    private suspend fun emitVeldaRel() {
        // Clearing the prefill also drops its category, so the category picker is shown after a
        // program is chosen.
        prefillGathering = null
        if (programs.isEmpty()) {
            close()
            return
        }
        state.emit(
            FormState.SelectProgram(
                VeldaRel(
                    "program_selection_result_key",
                    programs
                )
            )
        )
    }

    private suspend fun resolveCategory() {
        // Settings are fetched only on first use for a program. Later calls reuse them until the
        // program changes.
        if (categorySettings == null) {
            // The flag is raised only around the fetch. If the fetch fails, categorySettings stays
            // null, nothing is emitted below and the current stage remains.
            submitting.value = true
            loadCategorySettings()
            submitting.value = false
        }
        val prefillCategory = prefillGathering?.category
        if (prefillCategory != null) {
            // The prefilled category is applied only once
            prefillGathering = prefillGathering?.copy(category = null)
            // selectCategory runs in its own coroutine. If the prefilled category is not among the
            // loaded settings, no stage is emitted.
            selectCategory(prefillCategory)
        } else {

            categorySettings?.map { it.category }?.let {
                state.emit(
                    FormState.SelectCategory(GatheringCategoryPicker("category_result", it))
                )
            }
        }
    }

    private suspend fun loadCategorySettings() {
        // With no program selected, the id sent is an empty string. Errors other than NetworkError
        // get no feedback here.
        when (val result = socialActivityRepository.getGatheringSettings(selectedProgram?.programId.orEmpty())) {
            is Ok -> categorySettings = result.value.categoriesField
            is Err -> {
                when (val error = result.error) {
                    is NetworkError -> showNetworkError(error, false)
                }
            }
        }
    }

    override fun selectCategory(category: GatheringCategory) {
        viewModelScope.launch {
            // If the category is missing from the loaded settings, or no settings are loaded, the
            // selection and state stay unchanged.
            selectedCategorySettings =
                categorySettings?.firstOrNull { category == it.category } ?: return@launch
            // socialActivityData is null on first entry. After a step back from invitations it
            // holds the earlier input.
            state.emit(FormState.Form(selectedCategorySettings!!, socialActivityData))
        }
    }

    override fun updateActivity(
        socialActivityData: SocialActivityData,
        image: File?
    ) {
        viewModelScope.launch {
            submitting.value = true
            // Only values that differ from the edited activity are sent
            if (relatedSocialActivity?.category?.parseGatheringCategory() == socialActivityData.category) {
                socialActivityData.category = null
            }
            if (relatedSocialActivity?.name == socialActivityData.name) {
                socialActivityData.name = null
            }
            if (relatedSocialActivity?.description == socialActivityData.description) {
                socialActivityData.description = null
            }
            if (relatedSocialActivity?.address == socialActivityData.address) {
                socialActivityData.address = null
            }
            if (relatedSocialActivity?.startTime == socialActivityData.startTime) {
                socialActivityData.startTime = null
            }
            if (relatedSocialActivity?.endTime == socialActivityData.endTime) {
                socialActivityData.endTime = null
            }
            // The image is sent as a file; the represented object, invitations and programs are not
            // part of this request.
            val result = socialActivityRepository.updateActivity(
                id = relatedSocialActivity?.id.orEmpty(),
                activity = socialActivityData,
                image = image
            )
            // On success the updated activity goes back to the caller under result_gathering with
            // RESULT_OK. submitting is lowered afterwards in both outcomes.
            if (result is Ok) close(Activity.RESULT_OK, Intent().putExtra("result_gathering", result.value))
            submitting.value = false
            if (result is Err) {
                when (val error = result.error) {
                    is NetworkError -> showNetworkError(error, false)
                }
            }
        }
    }

    /**
     * Nothing is sent here. The input and its image are stored, and the invitation step opens.
     * Creation happens only once selectInvitation submits.
     */
    override fun createActivity(socialActivityData: SocialActivityData, image: File?) {
        viewModelScope.launch {
            this@GatheringCreationViewModel.socialActivityData = socialActivityData
            this@GatheringCreationViewModel.attachedFile = image
            state.emit(
                FormState.SelectInvitation(
                    UserSelection.create(
                        resources,
                        "invitation_result_key",
                        selectedProgram?.programId ?: "",
                        socialActivityData.name ?: "",
                        listOf()
                    )
                )
            )
        }
    }

    override fun selectInvitation(metadata: UserSelectionMetadata) {
        // Does nothing unless createActivity stored form data first.
        socialActivityData?.let {
            submitGathering(it, attachedFile, metadata)
        }
    }

    private fun submitGathering(
        socialActivityData: SocialActivityData,
        image: File?,
        invitation: UserSelectionMetadata
    ) {
        viewModelScope.launch {
            submitting.value = true
            val category =
                selectedCategorySettings?.category ?: return@launch
            // The category always comes from the selected settings and overrides any value in the
            // form data.
            socialActivityData.category = category
            val programId = selectedProgram?.programId ?: ""
            var result =
                socialActivityRepository.createActivity(
                    programId,
                    socialActivityData,
                    RepresentedType.GATHERING,
                    image
                )
            if (result is Ok) {
                // An empty invitation keeps the created activity. Otherwise the share response
                // replaces it, so ActivityCreated carries what shareActivity returned. A share
                // failure makes result an Err even though the activity was already created.
                result = if (invitation.isEmptySelection) {
                    result.value.toOk()
                } else {
                    socialActivityRepository.shareActivity(
                        activityId = result.value.id,
                        programId = selectedProgram?.programId ?: "",
                        matesSelection = invitation
                    )
                }
            }
            if (result is Ok) {
                state.emit(
                    FormState.ActivityCreated(result.value)
                )
            }
            submitting.value = false
            // Errors from either the create call or the share call end up here. Only a
            // NetworkError is shown.
            if (result is Err) {
                when (val error = result.error) {
                    is NetworkError -> showNetworkError(error, false)
                }
            }
        }
    }

    override fun selectProgram(program: ProgramEntity) {
        viewModelScope.launch {
            // Reselecting the same program keeps the cached settings. A different program forces
            // resolveCategory to reload them.
            if (this@GatheringCreationViewModel.selectedProgram != program) categorySettings = null
            this@GatheringCreationViewModel.selectedProgram = program
            resolveCategory()
        }
    }
}

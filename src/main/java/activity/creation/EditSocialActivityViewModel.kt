/*
 * Backs a screen for creating or editing a social activity: each setter writes the user's input
 * into one mutable SocialActivityData and mirrors it into screenState. Every screen change goes
 * through updateScreenState, which recomputes whether the submit button is enabled. The init block
 * resolves the category settings, picks the starting data and builds both state flows from them,
 * so it must finish before any setter runs. submit normalizes the website and then emits a
 * creation or edition result on events, whose one-slot buffer drops the oldest undelivered event.
 */
package activity.creation

import activity.creation.ActivityEditorViewModel.CoverSource.Banner as BannerCover
import activity.creation.ActivityEditorViewModel.CoverSource.Picture as PictureCover
import activity.creation.ActivityEditorViewModel.DisplayEvent.DisplayDateSelector
import activity.creation.ActivityEditorViewModel.DisplayEvent.DisplayIdle
import activity.creation.ActivityEditorViewModel.DisplayEvent.DisplayResultCreation
import activity.creation.ActivityEditorViewModel.DisplayEvent.DisplayResultEdition
import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.common.isTrue
import app.resources2.StringResources
import app.socialactivity.toData
import app.util.DateFormatProvider
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.core.remotemodels.activities.GatheringCategorySettings
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import java.io.File
import java.time.OffsetDateTime
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import location.saveAddress
import util.date.formatDateTime
import util.extensions.isSameDay

class EditSocialActivityViewModel(
    private val resources: Resources,
    private val dateFormatProvider: DateFormatProvider,
    private val editingSocialActivity: SocialActivity?,
    previousSocialActivityData: SocialActivityData?,
    categorySettings: GatheringCategorySettings?
) : ActivityEditorViewModel() {
    /**
     * Set only by updateCoverFile and sent along with both result events; while it is null the
     * category banner is shown.
     */
    private var coverFile: File? = null
    private val activityData: SocialActivityData
    private val categorySettings: GatheringCategorySettings?

    override val events = MutableSharedFlow<DisplayEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Only a non-blank name and both times are required; capacity, website and address may stay
     * empty.
     */
    private fun isRequiredFilled(): Boolean = activityData.let {
        !it.name.isNullOrBlank() && it.startTime != null && it.endTime != null
    }

    /**
     * Callers never set isButtonEnable themselves; it is always derived from the current data and
     * from the error fields of the new state.
     */
    private fun updateScreenState(update: (ScreenState) -> ScreenState) {
        val newScreenState = update(screenState.value)
        screenState.value = newScreenState.copy(
            isButtonEnable = isRequiredFilled() && !newScreenState.hasErrors()
        )
    }

    private fun ScreenState.hasErrors() = capacityError != null || websiteError != null

    /**
     * When editing, capacity may not drop below the participants already counted: with 12
     * participants, 10 is rejected and 12 passes. A new activity only needs a value of 0 or more
     * here.
     */
    private fun isCapacityValid(newCapacity: Int) =
        newCapacity >= (editingSocialActivity?.participantsTotalCount ?: 0)

    override val coverState: MutableStateFlow<CoverSource>

    override val screenState: MutableStateFlow<ScreenState>

    init {
        // Explicit settings win. Otherwise, when editing, they are rebuilt from the parsed
        // category and the banner URL, and they stay null if either one is missing.
        this.categorySettings = categorySettings ?: editingSocialActivity?.category?.parseGatheringCategory()?.let { category ->
            editingSocialActivity?.bannerUrl?.let { bannerUrl ->
                GatheringCategorySettings(category, bannerUrl)
            }
        }
        // Earlier data is changed in place, and its category is overwritten with the resolved
        // settings' category, even when that is null.
        activityData = previousSocialActivityData?.apply { category = this@EditSocialActivityViewModel.categorySettings?.category } ?: editingSocialActivity.toData()
        // The initial fields mirror the chosen data, and privacy can only be changed while
        // creating.
        screenState = MutableStateFlow(
            ScreenState(
                name = activityData.name.orEmpty(),
                description = activityData.description.orEmpty(),
                website = activityData.weblink.orEmpty(),
                websiteError = null,
                capacity = activityData.capacity?.toString().orEmpty(),
                capacityError = null,
                address = activityData.address?.name.orEmpty(),
                date = formatDateRange(activityData.startTime, activityData.endTime).orEmpty(),
                isPrivate = activityData.isPrivate.isTrue,
                canChangePrivacy = editingSocialActivity == null,
                isButtonEnable = isRequiredFilled()
            )
        )
        // coverFile is still null at this point in init, so the cover always starts as the banner,
        // with an empty URL when there are no settings.
        coverState = MutableStateFlow(if (coverFile == null) BannerCover(this.categorySettings?.coverUrl.orEmpty()) else PictureCover(coverFile!!))
    }

    // Prefixes "www" websites with http://; false when the website has no recognized prefix.
    private fun normalizeWebsite(): Boolean =
        activityData.weblink?.let { website ->
            when {
                website.startsWith("http://") || website.startsWith("https://") -> true
                website.startsWith("www") -> {
                    activityData.weblink = "http://$website"
                    true
                }

                else -> {
                    // Any other value makes submit show a website error instead of emitting a
                    // result.
                    false
                }
            }
        } ?: true

    // Validation message for the capacity, or null when it is blank or valid.
    private fun capacityError(newCapacity: String): String? = when {
        // A blank capacity means no limit, not an error.
        newCapacity.isBlank() -> null
        else -> {
            try {
                // A value of zero, or one below the participant count, gets the localized message,
                // so "0" fails. Text that does not parse as an Int, such as letters or digits
                // beyond the Int range, yields "-" instead.
                newCapacity.toInt().takeUnless { isCapacityValid(it) && it > 0 }
                    ?.let { resources.getString(StringResources.capacityInvalid) }
            } catch (e: NumberFormatException) {
                "-"
            }
        }
    }

    private fun formatDateRange(startDate: OffsetDateTime?, endDate: OffsetDateTime?): String? =
        if (startDate != null && endDate != null) {
            // A same-day range shows one date with a start and an end time; otherwise it shows two
            // full date-times.
            if (startDate.isSameDay(endDate)) {
                resources.getString(
                    StringResources.dateRangeSameDay,
                    startDate.formatDateTime(dateFormatProvider.dayMonthName),
                    startDate.formatDateTime(dateFormatProvider.time),
                    endDate.formatDateTime(dateFormatProvider.time)
                )
            } else {
                resources.getString(
                    StringResources.dateRangeMultiDay,
                    startDate.formatDateTime(dateFormatProvider.dayMonthTime),
                    endDate.formatDateTime(dateFormatProvider.dayMonthTime)
                )
            }
        } else {
            null
        }

    override fun setName(name: String) {
        // Blank input is stored as null so that a name of only whitespace counts as missing, while
        // the field keeps the raw text.
        activityData.name = name.ifBlank { null }
        updateScreenState { it.copy(name = name) }
    }

    override fun setDescription(description: String) {
        activityData.description = description.ifBlank { null }
        updateScreenState { it.copy(description = description) }
    }

    override fun updateAddress(address: Address) {
        // The data and the screen change only after saveAddress returns inside the coroutine.
        viewModelScope.launch {
            saveAddress(address)
            activityData.address = address
            updateScreenState { it.copy(address = address.name) }
        }
    }

    override fun setWebsite(website: String) {
        activityData.weblink = website.ifBlank { null }
        // Editing the website clears any error left by an earlier submit.
        updateScreenState { it.copy(website = website, websiteError = null) }
    }

    override fun setCapacity(capacity: String) {
        viewModelScope.launch {
            // Separators and minus signs are removed, so "1,000" becomes "1000" and "-5" becomes
            // "5".
            val sanitizedCapacity = capacity.filter { it !in listOf(',', '.', ' ', '-') }
            capacityError(sanitizedCapacity)?.let { error ->
                updateScreenState { it.copy(capacity = sanitizedCapacity, capacityError = error) }
                // An invalid capacity is dropped from the data, while the field still shows what
                // was typed.
                activityData.capacity = null
            } ?: run {
                if (sanitizedCapacity.isBlank()) {
                    activityData.capacity = null
                    updateScreenState { it.copy(capacity = "", capacityError = null) }
                } else {
                    // capacityError returned null for this non-blank text, which means it already
                    // parsed as an Int there.
                    val capacityInt = sanitizedCapacity.toInt()

                    activityData.capacity = capacityInt
                    updateScreenState {
                        // The field shows the parsed number, so "007" is redisplayed as "7".
                        it.copy(
                            capacity = capacityInt.toString(),
                            capacityError = null
                        )
                    }
                }
            }
        }
    }

    override fun updateCoverFile(newCoverFile: File) {
        coverFile = newCoverFile
        // Once a picture is picked, nothing in this class switches the cover back to the banner.
        coverState.value = PictureCover(newCoverFile)
    }

    override fun setPrivate(isPrivate: Boolean) {
        activityData.isPrivate = isPrivate
        updateScreenState { it.copy(isPrivate = isPrivate) }
    }

    override fun submit() {
        viewModelScope.launch {
            // Normalization may rewrite weblink before the data is emitted.
            if (normalizeWebsite()) {
                if (editingSocialActivity == null) {
                    events.emit(DisplayResultCreation(activityData, coverFile))
                } else {
                    events.emit(DisplayResultEdition(activityData, coverFile))
                }
            } else {
                // The website error makes hasErrors true, which disables the button until
                // setWebsite clears the error.
                updateScreenState {
                    it.copy(
                        websiteError = resources.getString(StringResources.savingError)
                    )
                }
            }
        }
    }

    override fun setDateRange(startDate: OffsetDateTime?, endDate: OffsetDateTime?) {
        activityData.startTime = startDate
        activityData.endTime = endDate
        // If either date is null, the date text is empty and the button stays disabled.
        updateScreenState { it.copy(date = formatDateRange(startDate, endDate).orEmpty()) }
    }

    override fun onAddressClick() {
        viewModelScope.launch {
            events.emit(DisplayIdle)
        }
    }

    override fun onDateClick() {
        viewModelScope.launch {
            // The selector receives the current range, and either end of it may be null.
            events.emit(DisplayDateSelector(activityData.startTime, activityData.endTime))
        }
    }
}

/*
 * Shows a bottom sheet for choosing a recurring donation's periodicity and start date, then hands
 * both back to the caller as a fragment result. The view model is built from the PelreTia passed
 * in the arguments and owns the screen state, which the Compose content renders through
 * PelreTiaModal. Periodicity is picked in a second bottom sheet whose fragment result is fed into
 * the view model. Tapping the date asks the view model, which answers with an OpenDatePicker
 * event, and the chosen day goes back through updateStartDate.
 */
package hr.vellenex.charity.activities.pelretia.modal

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import util.date.formatDateTime
import util.date.fromEpochMillis
import util.date.toEpochMillis
import app.donation.modal.PelreTiaModal
import app.base.ui.collectWithLifecycle as collectOnLifecycle
import hr.vellenex.charity.activities.pelretia.PelreTia
import hr.vellenex.charity.activities.pelretia.PelreTiaPeriodicity
import java.time.OffsetDateTime
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.R
import designsystem.theme.setThemedContent
import app.util.DateFormatProvider

class PelreTiaSettingBottomSheetFragment : BaseBottomSheetFragment() {

    companion object {
        /**
         * Stores the PelreTia under "extra_recurrence_information", the same key the viewModel
         * factory reads, so renaming one without the other hands the view model null.
         */
        fun newInstance(
            pelreTia: PelreTia,
        ) : PelreTiaSettingBottomSheetFragment {
            return PelreTiaSettingBottomSheetFragment().apply {
                arguments = bundleOf("extra_recurrence_information" to pelreTia)
            }
        }
    }

    private val repository by inject<DateFormatProvider>()
    /**
     * The parameters lambda runs lazily on first access, so arguments must already be set, as
     * newInstance does before the fragment is attached.
     */
    private val viewModel: PelreTiaPeriodicityViewModel by viewModel {
        parametersOf(arguments?.getParcelable<PelreTia>("extra_recurrence_information"))
    }

    /**
     * The calendar spans startDate to maxDate, opens on startDate with it preselected, and
     * CustomDateValidator further disables days not strictly after now.
     */
    private fun onPickDate(startDate: OffsetDateTime, maxDate: OffsetDateTime) {
        val constraintsBuilder =
            CalendarConstraints.Builder()
                .setOpenAt(startDate.toEpochMillis())
                .setStart(startDate.toEpochMillis())
                .setValidator(CustomDateValidator())
                .setEnd(maxDate.toEpochMillis())

        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText(R.string.title_order_ticket_on_day)
                .setSelection(startDate.toEpochMillis())
                .setCalendarConstraints(constraintsBuilder.build())
                .build()

        // The picker reports the selection as epoch millis, converted back to an OffsetDateTime
        // before it updates state.
        datePicker.addOnPositiveButtonClickListener { date ->
            viewModel.updateStartDate(date.fromEpochMillis())
        }

        // The tag comes from datePicker.toString(), so each new picker instance gets its own tag.
        datePicker.show(
            requireActivity().supportFragmentManager,
            datePicker.toString(),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            // A result whose bundle lacks a PelreTiaPeriodicity is ignored and the current
            // periodicity stays.
            setFragmentResultListener("recurrent_donation_periodicity_key") { _, bundle ->
                bundle.getParcelable<PelreTiaPeriodicity>("recurrent_donation_periodicity_result")?.let { periodicity ->
                    viewModel.updatePeriodicity(periodicity)
                }
            }

            // Only OpenDatePicker events are handled here; any other event is dropped.
            collectOnLifecycle(viewModel.events) { event ->
                if (event is PelreTiaPeriodicityViewModel.Event.OpenDatePicker) {
                    onPickDate(event.startDate, event.maxDate)
                }
            }

            setThemedContent {
                // Click lambdas read state.value when they run, so confirm and the periodicity
                // sheet always get the latest values.
                val state = viewModel.screenState.collectAsStateWithLifecycle()

                // Close cancels the dialog without a result; confirm publishes the start date and
                // periodicity under "recurrent_donation_settings_key" and only then dismisses.
                PelreTiaModal(
                    intervalMonth = stringResource(state.value.periodicity.labelRes),
                    intervalYear = state.value.startDate.formatDateTime(repository.fullDate),
                    onIntervalMonthClick = {
                        val fragment =
                            PelreTiaPeriodicityBottomSheetFragment.newInstance(
                                selectedPeriodicity = state.value.periodicity,
                            )
                        fragment.show(
                            requireActivity().supportFragmentManager,
                            "PelreTiaPeriodicityModal",
                        )
                    },
                    onIntervalYearClick = viewModel::openDatePicker,
                    onCloseClick = {
                        dialog?.cancel()
                    },
                    onConfirmClick = {
                        setFragmentResult(
                            "recurrent_donation_settings_key",
                            bundleOf(
                                "recurrent_donation_start_key" to state.value.startDate,
                                "recurrent_donation_periodicity_key" to state.value.periodicity
                            )
                        )

                        dialog?.dismiss()
                    },
                    modifier = Modifier.navigationBarsPadding(),
                )
            }
        }
    }

    /**
     * isValid reads the clock on every call, so the boundary moves with time; with the picker
     * passing each day as its start-of-day millis, today's value is already behind now, making
     * tomorrow the earliest selectable day.
     */
    class CustomDateValidator() : CalendarConstraints.DateValidator {

        override fun isValid(date: Long): Boolean {
            val currentDate = OffsetDateTime.now()
            return date > currentDate.toEpochMillis()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes one int that createFromParcel reads and discards; the two must stay symmetric,
         * and since the validator holds no state a fresh instance restores it fully.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)

        }

        /**
         * The picker parcels its constraints when saving state, and this CREATOR is what rebuilds
         * the validator from that parcel.
         */
        companion object CREATOR : Parcelable.Creator<CustomDateValidator> {
            override fun createFromParcel(parcel: Parcel): CustomDateValidator {
                parcel.readInt()
                return CustomDateValidator()

            }

            override fun newArray(size: Int): Array<CustomDateValidator?> {
                return arrayOfNulls(size)

            }
        }
    }
}

/*
 * Shows a bottom sheet of paged users for one activity and list type, both passed in through
 * arguments set by newInstance. The view model gets both values, and its paged users fill
 * UserListAdapter. Clicks on users go back to the view model, and its UserDetail event opens
 * another bottom sheet.
 */
package app.praise.list

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import app.analytics.setImeBottomListener
import app.base.ui.collectWithLifecycle
import app.wallet3.SocialActivityRepository
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import hr.vellenex.praise.databinding.FragmentPraiseListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PraiseListBottomSheetFragment : BaseBottomSheetFragment() {

    /**
     * Built lazily, so the arguments are read on first access; requireArguments throws unless the
     * fragment was made with a bundle, as newInstance does.
     */
    private val viewModel: UserListViewModel by viewModel {
        with(requireArguments()) {
            parametersOf(
                getString(ACTIVITY_ID_EXTRA),
                if (Build.VERSION.SDK_INT >= 33) {
                    // API 33 added this typed overload; older versions fall back to the deprecated
                    // untyped one.
                    getSerializable(PRAISE_MATE_STATUS_EXTRA, SocialActivityRepository.ActivityListType::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getSerializable(PRAISE_MATE_STATUS_EXTRA)
                },
            )
        }
    }

    private lateinit var adapter: UserListAdapter
    private var binding: FragmentPraiseListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): LinearLayout {
        val binding = FragmentPraiseListBinding.inflate(inflater)
        this.binding = binding

        binding.composeView.setContent { Header(viewModel) }

        return binding.root
    }

    override fun onDestroyView() {
        // Dropped here because the fragment can outlive its view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding ?: return
        // The bottom inset the listener reports becomes the list's bottom padding.
        view.setImeBottomListener {
            binding.recyclerView.updatePadding(
                bottom = it
            )
        }

        // Clicks go to the view model by method reference.
        adapter = UserListAdapter(viewModel::onUserSelected)
        binding.recyclerView.adapter = adapter

        // Paged users pass CREATED as the lifecycle state; the events below use the helper's
        // default.
        collectWithLifecycle(viewModel.pagedUsers, Lifecycle.State.CREATED) { flow ->
            adapter.submitData(flow)
        }
        collectWithLifecycle(viewModel.events) { events ->
            when (events) {
                is UserListViewModel.UiEvent.UserDetail -> {
                    // Built from the event's action and shown on the parent fragment manager with
                    // the tag UserDetail.
                    val bottomSheet = getNavigator().createBottomSheet(events.action)
                    bottomSheet.show(
                        parentFragmentManager,
                        "UserDetail"
                    )
                }
            }
        }
    }

    companion object {
        private const val ACTIVITY_ID_EXTRA = "activity_id_extra"
        private const val PRAISE_MATE_STATUS_EXTRA = "praise_mate_status_extra"

        /**
         * Writes both values under the keys the view model delegate reads back.
         */
        fun newInstance(
            activityId: String,
            mateStatus: SocialActivityRepository.ActivityListType,
        ): PraiseListBottomSheetFragment {
            return PraiseListBottomSheetFragment().apply {
                arguments = bundleOf(
                    ACTIVITY_ID_EXTRA to activityId,
                    PRAISE_MATE_STATUS_EXTRA to mateStatus,
                )
            }
        }
    }
}

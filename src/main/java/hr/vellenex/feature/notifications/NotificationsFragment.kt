/*
 * Shows a paged list of notifications. Paging data flows from the view model into a
 * FeedDelegateManager adapter, and the adapter's load state drives the pull-to-refresh spinner and
 * an empty-state layout. Rows act through a NotificationNavigator, which receives a callback that
 * marks an item read in the view model and redraws its row. Window insets push the header below
 * the status bar and pad the list and the empty layout above the navigation bar. onViewCreated
 * initializes the lateinit adapter, so onResume and markAsRead depend on it having run with a
 * non-null binding.
 */
package hr.vellenex.feature.notifications

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.setDebouncedClickListener
import app.feed.delegates.FeedDelegateManager
import app.navigation.Navigator
import app.ui.ViewBindingFragment
import app.wallet3.WalletRepository
import hr.vellenex.feature.notifications.databinding.NotificationsFragmentBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import notifications.NotificationNavigator
import notifications.NotificationsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationsFragment : ViewBindingFragment<NotificationsFragmentBinding>() {

    private val viewModel: NotificationsViewModel by viewModel()
    private val navigator: Navigator by inject()
    private val settingRepository: WalletRepository by inject()
    /**
     * Assigned only in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notificationAdapter: FeedDelegateManager

    companion object {
        /**
         * The flag is stored under "can_leave_extra" and read back when the view is created, where
         * it decides whether the avatar, which finishes the activity, is shown.
         */
        fun newInstance(canLeave: Boolean): NotificationsFragment = NotificationsFragment().apply {
            arguments = bundleOf("can_leave_extra" to canLeave)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding, nothing below runs and the adapter stays uninitialized.
        val binding = binding ?: return
        notificationAdapter = FeedDelegateManager(
            NotificationNavigator(
                requireActivity(),
                navigator,
                viewLifecycleOwner.lifecycleScope,
                settingRepository,
                ::markAsRead,
                parentFragmentManager,
            ),
            viewModel::hasBeenMarkedAsRead,
        )

        binding.notificationsList.adapter = notificationAdapter
        binding.refreshLayout.setOnRefreshListener { refreshNotifications() }
        binding.avatarImage.apply {
            isVisible = arguments?.getBoolean("can_leave_extra") == true
            setDebouncedClickListener {
                activity?.finish()
            }
        }

        // The launch uses the fragment's scope, but repeatOnLifecycle follows the view lifecycle:
        // collection starts at STARTED and is cancelled on stop. collectLatest drops an unfinished
        // submission when newer paging data arrives.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pagedNotifications.collectLatest {
                    notificationAdapter.submitPagingData(it)
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The spinner is switched on at every restart, before the first load state
                // arrives.
                setRefreshingView(true)
                notificationAdapter.loadStateFlow.collectLatest {
                    // Empty means the refresh finished and produced zero items. A failed refresh
                    // with zero items hides the spinner but not the list.
                    val isEmpty = it.refresh is LoadState.NotLoading && notificationAdapter.itemCount == 0
                    setEmptyViewVisible(isEmpty)

                    if (it.refresh !is LoadState.Loading) {
                        setRefreshingView(false)
                    }
                }
            }
        }
        viewModel.bindViewModel(this)
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.textView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // The 16 dp gap is converted to pixels. For example, a 24 px status bar at density
                // 2.75 gives 24 + 44 = 68 px.
                topMargin = statusInsets + (resources.displayMetrics.density * 16).roundToInt()
            }
            binding.notificationsList.updatePadding(bottom = bottomInsets)
            binding.contentLayout.updatePadding(bottom = bottomInsets)
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    override val bindingClass: Class<NotificationsFragmentBinding>
        get() = NotificationsFragmentBinding::class.java

    override fun onResume() {
        super.onResume()
        val binding = binding ?: return
        // findLastCompletelyVisibleItemPosition returns -1 when no row is fully on screen.
        val layoutManager = binding.notificationsList.layoutManager as LinearLayoutManager
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
        // The adapter is reloaded on resume only when the view model accepts this position.
        if (viewModel.isValidPosition(lastVisible)) {
            notificationAdapter.refresh()
        }
    }

    private fun markAsRead(notificationId: String) {
        viewModel.markAsRead(notificationId)
        // Looks up the row by id in the adapter's current snapshot and asks for it to be rebound
        // after the view model has recorded the read.
        notificationAdapter.snapshot().items.indexOfFirst { it.getItemId() == notificationId }
            .let { notificationAdapter.notifyItemChanged(it) }
    }

    private fun refreshNotifications() {
        notificationAdapter.refresh()
    }

    private fun setRefreshingView(shouldLoad: Boolean) {
        binding?.refreshLayout?.isRefreshing = shouldLoad
    }

    private fun setEmptyViewVisible(shouldShow: Boolean) {
        binding?.contentLayout?.let {
            if (shouldShow) {
                // The empty layout fades in from transparent each time it appears, while hiding it
                // is immediate.
                it.alpha = 0f
                it.isVisible = true
                it.animate().alpha(1f)
            } else {
                it.isVisible = false
            }
        }
    }
}

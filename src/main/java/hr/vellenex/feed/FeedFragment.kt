/*
 * Shows a feed list with a shimmer placeholder while loading, pull-to-refresh, a Compose
 * empty-state screen of feature presentations, and a toolbar that fades in as the list scrolls.
 * onViewCreated wires window insets, the adapter, refresh and the quick-action button. It then
 * collects the view model's state to switch between the loading, empty and list views and to
 * submit items. The feed is reloaded on every onResume. Item clicks and navigation events come in
 * through the ItemListener overrides and become activities or bottom sheets built by the
 * Navigator. scrollOffset is shared between the scroll listener and the state collector, which
 * resets it whenever loading starts.
 */
package hr.vellenex.feed

import android.animation.ArgbEvaluator
import android.animation.IntEvaluator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import designsystem.color.ColorResources as ColorRes
import app.analytics.getFragmentColor
import app.analytics.intToPx
import app.analytics.setDebouncedClickListener
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.feed.FeedViewModel.FeaturePresentation
import hr.vellenex.feed.FeedViewModel.FeedState.EmptyState
import hr.vellenex.feed.FeedViewModel.FeedState.LoadedState
import hr.vellenex.feed.FeedViewModel.FeedState.LoadingState
import hr.vellenex.feed.FeedViewModel.NavigationEvent
import hr.vellenex.feed.databinding.FragmentFeedBinding
import app.navigation.ArticleDetail
import app.navigation.BottomSheetDestination
import app.navigation.CampaignArgs
import app.navigation.DetailAction
import app.navigation.MateProfileArgs
import app.navigation.NavDestination
import app.navigation.Navigator
import app.navigation.QuickActionArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.feed.ui2.FeaturePresentationScreen
import app.ui.ViewBindingFragment
import app.util.DateFormatProvider
import app.util.TimeSource

class FeedFragment : ViewBindingFragment<FragmentFeedBinding>(), ItemListener {

    companion object {
        /**
         * The flag is stored under the same key that setupBackButton reads; a fragment created
         * without arguments reads it as false.
         */
        fun newInstance(withBackButton: Boolean) = FeedFragment().apply {
            arguments = bundleOf("WITH_BACK_BUTTON_ARG" to withBackButton)
        }

    }
    private val feedViewModel: FeedViewModel by viewModel()
    private val navigator: Navigator by inject()
    private val secondaryViewModel: TimeSource by inject()
    private val cardViewModel: DateFormatProvider by inject()

    /**
     * Running vertical scroll in pixels, built from the dy of each scroll. It drives the toolbar
     * fade and is reset to 0 at the top of the list or when a loading state arrives.
     */
    private var scrollOffset = 0


    /**
     * Returns without effect if the view binding is gone. Besides the back button, it installs the
     * scroll listener that recolours the toolbar.
     */
    private fun setupBackButton() {
        val binding = binding ?: return
        val startWithBackButton = arguments?.getBoolean("WITH_BACK_BUTTON_ARG") ?: false
        binding.imageView.apply {
            // The back button is hidden unless the fragment was created with the flag set to true.
            isGone = !startWithBackButton
            setDebouncedClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // The colours are resolved once, when the listener object is created, not on every
            // scroll event.
            val activeColor = getFragmentColor(ColorRes.TITLE_ACTIVE)
            val inactiveColor = getFragmentColor(ColorRes.TITLE_INACTIVE)
            val backgroundColor = getFragmentColor(ColorRes.TOOLBAR_BACKGROUND)
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                super.onScrolled(recyclerView, dx, dy)
                val binding = this@FeedFragment.binding ?: return
                // A running sum of dy can drift from the real position, so an upward scroll that
                // reaches the top clamps it back to 0. For example, an offset of 150 with dy = -30
                // at the top becomes 0 instead of 120.
                scrollOffset = if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    0
                } else {
                    scrollOffset + dy
                }


                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstVisibleItemPosition()

                // The header title follows whichever item is first visible, so it changes as
                // sections scroll past.
                val type = feedViewModel.getHeaderTitle(position)
                binding.textView.setText(type.getStringRes())
                // Toolbar is fully faded in after 200 px of scrolling
                val factor = scrollOffset / 200f
                // Header types that force an opaque background skip the fade and use the full
                // active colours whatever the offset.
                if (type.getForceOpaqueBackground()) {
                    if (startWithBackButton) {
                        binding.imageView.setColorFilter(activeColor)
                    }
                    binding.textView.setTextColor(activeColor)
                    binding.constraintLayout.setBackgroundColor(backgroundColor)
                } else {
                    // The factor is capped at 1, so an offset of 100 gives 0.5 and a background
                    // halfway between transparent and the toolbar colour, while any offset past
                    // 200 gives the full colour.
                    binding.constraintLayout.setBackgroundColor(
                        ArgbEvaluator().evaluate(
                            factor.coerceAtMost(1f),
                            Color.TRANSPARENT,
                            backgroundColor
                        ) as Int
                    )

                    // The same capped factor blends the title from the inactive to the active
                    // colour. The result also tints the back icon when that icon is shown.
                    val finalColor = ArgbEvaluator().evaluate(
                        factor.coerceAtMost(1f),
                        inactiveColor,
                        activeColor
                    ) as Int
                    binding.textView.setTextColor(finalColor)

                    if (startWithBackButton) {
                        binding.imageView.setColorFilter(finalColor)
                    }
                }
                // This runs in both branches. IntEvaluator interpolates between 0.intToPx() and
                // 6.intToPx() and truncates the result to an Int, and the added 1 means elevation
                // never drops below 1.
                binding.constraintLayout.elevation = IntEvaluator().evaluate(
                    factor.coerceAtMost(1f),
                    0.intToPx(),
                    6.intToPx()
                ).toFloat() + 1
            }

        })

    }

    /**
     * The dialog is shown on the parent fragment manager under the tag CREATE_EVENT.
     */
    private fun showCreateEvent(event: Event) {
        CreateActivityDialog.newInstance(event)
            .show(parentFragmentManager, "CREATE_EVENT")
    }

    override val bindingClass: Class<FragmentFeedBinding> = FragmentFeedBinding::class.java
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // Only the bottom system-bar inset is applied, on top of the layout's room for the + button,
        // so the last items can scroll clear of both. The insets are returned as they came in.
        val listBottom = binding.recyclerView.paddingBottom
        // listBottom is read once, outside the listener, so each new inset dispatch starts from
        // the layout's own padding instead of stacking on the last result.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.recyclerView.setPadding(
                binding.recyclerView.paddingLeft,
                binding.recyclerView.paddingTop,
                binding.recyclerView.paddingRight,
                listBottom + systemBars.bottom
            )
            insets
        }
        // Change animations are turned off, so rows whose content changes are redrawn in place
        // rather than cross-faded. The adapter receives the fragment as its item listener.
        binding.recyclerView.run {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = FeedAdapter(secondaryViewModel, this@FeedFragment, cardViewModel)
        }
        // The refresh spinner is not stopped here; hideLoading clears it once a non-loading state
        // arrives.
        binding.swipeRefreshLayout.setOnRefreshListener {
            feedViewModel.loadFeed()
        }
        binding.superEllipseImage.setDebouncedClickListener {
            showQuickActions()
        }
        // For each state, a loading state shows the shimmer and resets the toolbar offset, and any
        // other state hides it. The empty view appears only for EmptyState, and the group is
        // hidden while loading or empty. Non-loaded states submit an empty list, so old rows are
        // cleared.
        feedViewModel.getState().collectOnLifecycle { state ->
            val isLoading = state is LoadingState
            if (isLoading) {
                showLoading()
                scrollOffset = 0
            } else {
                hideLoading()
            }
            binding.emptyState.root.isVisible = state is EmptyState
            binding.group.isGone = isLoading || state is EmptyState
            (binding.recyclerView.adapter as FeedAdapter).submitList((state as? LoadedState)?.getItems() ?: emptyList())
        }

        // The Compose view collects the same state on its own and draws the feature screen only
        // for an EmptyState with at least one feature; every other state draws nothing.
        binding.emptyState.composeView.setContent {
            val state = feedViewModel.getState().collectAsStateWithLifecycle().value

            when (state) {
                is EmptyState -> {
                    if (state.getFeaturesPresentation().isNotEmpty()) {
                        FeaturePresentationScreen(features = state.getFeaturesPresentation(), listener = this@FeedFragment)
                    }

                }
                else -> return@setContent
            }
        }
        // showLoading runs before the first state is collected, so the shimmer appears at once.
        // The view model is bound last, after all views and listeners exist.
        setupBackButton()
        showLoading()

        feedViewModel.bindViewModel(this)
    }

    /**
     * The feed reloads on every resume, including the first one after the view is created.
     */
    override fun onResume() {
        super.onResume()
        feedViewModel.loadFeed()
    }

    /**
     * GoBack does not navigate; it asks the view model to update privacy. GoToHome is ignored, and
     * GoToPulse does nothing when its id is null.
     */
    override fun onEventAction(navigationEvent: NavigationEvent) {
        when (navigationEvent) {
            is NavigationEvent.GoToPot -> {
                openPot(navigationEvent.getId())
            }

            is NavigationEvent.GoToArticle -> {
                openPage(navigationEvent.getPageId(), navigationEvent.getArticleId())
            }

            is NavigationEvent.GoBack -> {
                feedViewModel.updatePrivacy()
            }
            is NavigationEvent.GoToGathering ->  {
                openGathering(navigationEvent.getId())
            }
            is NavigationEvent.GoToHome -> {}
            is NavigationEvent.GoToPulse -> {
                navigationEvent.getId()?.let {
                    openCampaign(it)
                }
            }
        }
    }


    // region FEED LIST
    override fun onMateSelected(mate: Mate) {
        showMateProfile(mate)
    }
    /**
     * Each bottom sheet here and below is built by the Navigator and shown on the parent fragment
     * manager under a fixed tag.
     */
    override fun onActionSelected(stackItem: BottomSheetDestination) {
        navigator.createBottomSheet(stackItem).show(parentFragmentManager, "onStackItemClicked")
    }
    /**
     * The destination is turned into an Intent by the Navigator and started as a new activity,
     * like the other open helpers below.
     */
    override fun onCelebrationSelected(celebrationItem: NavDestination) {
        startActivity(navigator.intentFor(celebrationItem))
    }
    override fun onEventSelected(upcomingEvent: FeedItem.UpcomingEvent) {
        showCreateEvent(upcomingEvent.data)
    }
    // endregion

    // region FEATURE PRESENTATION
    override fun onFeatureClicked (featurePresentation: FeaturePresentation) {
        // A click only reports the feature to the view model; opening its destination is handled
        // by onFeatureAction.
        feedViewModel.onFeaturePresented(featurePresentation)
    }
    override fun onFeatureAction(featurePresentation: FeaturePresentation) {
        startActivity(navigator.intentFor(featurePresentation.getNavDestination()))
    }
    // endregion

    // region Navigation Events
    private fun openPage(pageId: String, articleId: String) {
        startActivity(navigator.intentFor(ArticleDetail(pageId, articleId)))
    }
    private fun openGathering(gatheringId: String) {
        startActivity(navigator.intentFor(DetailAction.GatheringDetail(gatheringId)))
    }
    /**
     * A null pot id ends the call without navigating.
     */
    private fun openPot(potId: String?) {
        potId ?: return
        startActivity(navigator.intentFor(DetailAction.PotDetail(potId)))
    }
    private fun openCampaign(campaignId: String) {
        startActivity(navigator.intentFor(CampaignArgs(campaignId)))
    }
    private fun showQuickActions(){
        navigator.createBottomSheet(QuickActionArgs).show(parentFragmentManager, "QuickAction")
    }
    private fun showMateProfile(mate: Mate) {
        navigator.createBottomSheet(MateProfileArgs(mate)).show(parentFragmentManager, "MateProfileBottomSheet")
    }
    // endregion

    private fun hideLoading () {
        // Returns quietly if the binding is gone. Otherwise it swaps the shimmer frame for the
        // content and also ends any pull-to-refresh spinner.
        val binding = binding ?: return
        binding.shimmerLayout.stopShimmer()
        binding.constraintLayout.visibility = View.VISIBLE
        binding.frameLayout.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun showLoading() {
        // Unlike hideLoading, this leaves the refresh spinner alone, so a pull-to-refresh keeps
        // spinning over the shimmer until loading ends.
        val binding = binding ?: return
        binding.constraintLayout.visibility = View.GONE
        binding.frameLayout.visibility = View.VISIBLE
        binding.shimmerLayout.startShimmer()
    }

}

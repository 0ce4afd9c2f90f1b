/*
 * Shows the channel list in Compose and routes the user's actions from it. ChannelsViewModel is a
 * lifecycle observer from onCreate to onDestroy, so it follows the fragment's lifecycle, not the
 * view's. Tapping a channel opens MessagingActivity through resultLauncher, and a channel id that
 * comes back is passed to resyncChannel. Placeholder actions open the menu dialog or a store page.
 * newInstance stores the back-button flag that onViewCreated reads.
 */
package hr.vellenex.feature.messaging.presentation.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import base.BaseBindingFragment
import app.resources2.StringResources as CommonStrings
import hr.vellenex.feature.messaging.databinding.MessagingFragmentHomeMessagingBinding
import hr.vellenex.feature.messaging.presentation.messaging.MessagingActivity
import jq.observeEvents
import org.koin.androidx.viewmodel.ext.android.viewModel
import sv.MessagingMenuDialogFragment
import app.logging.Logger
import wj.setAppContent
import yu.Placeholder
import zu.homeMessagingScreen

class HomeMessagingFragment: BaseBindingFragment<MessagingFragmentHomeMessagingBinding>() {

    private val channelsViewModel: ChannelsViewModel by viewModel()
    /**
     * Registered in a property initializer so the launcher exists before the fragment is started,
     * as registerForActivityResult requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // 666 is the result code under which MessagingActivity returns a channel id
        if (result.resultCode == 666) {
            // If the data intent or the extra is missing, nothing is resynced.
            result.data?.getStringExtra("result_extra_channel_id")?.let { channelId ->
                channelsViewModel.resyncChannel(channelId)
            }
        }
    }

    override val bindingClass: Class<MessagingFragmentHomeMessagingBinding> =
        MessagingFragmentHomeMessagingBinding::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(channelsViewModel)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(channelsViewModel)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        channelsViewModel.observeEvents(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments, for example when the fragment is not built through newInstance, there
        // is no back button.
        val withBackButton = arguments?.getBoolean(WITH_BACK_BUTTON_ARG) ?: false

        binding?.homeMessagingCompose?.apply {
            // The composition is disposed when the view's lifecycle owner is destroyed, so a
            // recreated view gets a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setAppContent {
                homeMessagingScreen(
                    channelsViewModel = channelsViewModel,
                    canNavigateBack = withBackButton,
                    onMenuClick = ::openMenu,
                    onSearchQueryChange = channelsViewModel::setSearchQuery,
                    onChannelClick = ::onChannelClicked,
                    onPlaceholderActionClick = ::onEmptyStateCtaClicked,
                    onBackClick = {
                        if (withBackButton) {
                            // Goes through the activity's back dispatcher, so registered callbacks
                            // and default finishing run as they do for a system back press.
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        }
                    }
                )
            }
        }
    }

    private fun onChannelClicked(channel: ChannelItem) {
        // A detached fragment has no context, so the click is dropped.
        val context = context ?: return
        val intent = MessagingActivity.newIntent(
            context = context,
            channelId = channel.identifier.id,
            screenTitle = channel.title
        )
        resultLauncher.launch(intent)
    }

    private fun onEmptyStateCtaClicked(placeholder: Placeholder) {
        when (placeholder) {
            Placeholder.EMPTY_RESULT -> openMenu()
            Placeholder.UPDATE -> {
                // Both links are formatted with this app's package name.
                try {
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            getString(
                                CommonStrings.marketAppLink,
                                requireContext().packageName
                            )
                        )
                    ).let(::startActivity)
                } catch (exception: ActivityNotFoundException) {
                    // No app handles the first link, fall back to the web link
                    Logger.logError(exception)
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(CommonStrings.marketWebLink,
                            requireContext().packageName))
                    ).let(::startActivity)
                }

            }
            else -> Unit
        }
    }

    private fun openMenu() {
        // Shown through childFragmentManager under a fixed tag, so the dialog belongs to this
        // fragment.
        MessagingMenuDialogFragment.newInstance().show(
            childFragmentManager,
            "MESSAGING_MENU"
        )
    }

    companion object {
        private const val WITH_BACK_BUTTON_ARG = "WITH_BACK_BUTTON_ARG"

        /**
         * The flag is kept in arguments, not a field, so it survives when the framework recreates
         * the fragment.
         */
        fun newInstance(withBackButton : Boolean): HomeMessagingFragment =
            HomeMessagingFragment().apply {
                arguments = bundleOf(WITH_BACK_BUTTON_ARG to withBackButton)
            }
    }
}

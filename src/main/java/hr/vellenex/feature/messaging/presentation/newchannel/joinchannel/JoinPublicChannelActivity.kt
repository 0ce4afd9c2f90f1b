/*
 * Hosts the screen for joining public channels. The Compose content draws the view model's UI
 * state and passes join clicks, filter edits, load requests and back presses on to it. onCreate
 * subscribes to the view model's one-off events. A join error shows a short snackbar. A join
 * success opens messaging for the joined channel and closes this activity.
 */
package hr.vellenex.feature.messaging.presentation.newchannel.joinchannel

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope

import base.BaseActivity

import com.google.android.material.snackbar.Snackbar

import hr.vellenex.feature.messaging.presentation.messaging.MessagingActivity

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.viewModel

import screen.JoinPublicChannelScreen

import setup.configureActivity

import base.ContentScope

public class JoinPublicChannelActivity : BaseActivity() {

    private val viewModel by viewModel<JoinPublicChannelViewModel>()

    @Composable
    override fun ContentScope.Content() {
        // Until the flow emits, the screen shows empty content with an empty filter. Collection
        // stops while the activity is below the started state.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle(
            initialValue = JoinChannelUiState.Content(
                channels = emptyList(),
                filter = ""
            )
        )

        JoinPublicChannelScreen(
            uiState = uiState,
            onJoinButtonClicked = viewModel::join,
            loadJoinableChannels = viewModel::loadJoinableChannels,
            filterChanged = viewModel::onFilterChanged,
            onBackClicked = onBackPressedDispatcher::onBackPressed
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        configureActivity(this)

        // Events are collected in the lifecycle scope, so collection stops when the activity is
        // destroyed.
        viewModel.events
            .onEach { handleEvent(it) }
            .launchIn(lifecycleScope)
    }

    private fun handleEvent(event: JoinChannelEvent) {
        when (event) {
            is JoinChannelEvent.JoinError -> {
                Snackbar.make(
                    window.decorView,
                    event.message,
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            is JoinChannelEvent.JoinSuccess -> {
                startActivity(
                    MessagingActivity.newIntent(
                        context = this,
                        channelId = event.channel.id
                    )
                )
                // Finishing removes this screen, so going back from messaging does not return
                // here.
                finish()
            }
            // Idle and Loading cause no action here.
            JoinChannelEvent.Idle,
            JoinChannelEvent.Loading -> {
            }
        }
    }

    public companion object {

        /**
         * Builds an explicit intent for this activity and adds no extras.
         */
        public fun createIntent(
            context: Context
        ): Intent {
            return Intent(context, JoinPublicChannelActivity::class.java)
        }
    }
}

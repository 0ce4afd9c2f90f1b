/*
 * Shows the help screen. It reads a title and an optional description resource id from the
 * launching intent, and draws tickets and buttons from HelpViewModel state. It also reacts to the
 * view model's events. A ContactRequested event opens the contact URL in a web view.
 * LiveChatRequested opens support through ZendeskManager. ActionsUpdated opens the scaffold sheet
 * and also fills the sheet header with the action modal. Picking an action resets the sheet, then
 * passes the action back to the view model.
 */
package hr.vellenex.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.di.owners.getKoinScope
import app.di.viewmodel.createViewModel
import app.navigation.HelpWebView
import app.resources2.StringResources.ResourceIds
import app.toast.SheetContentHost
import app.ui.ids.ZendeskManager
import helpcenter.HelpActionsModal
import helpcenter.HelpScreen

class HelpActivity : ScaffoldActivity() {

    /**
     * Created on first read inside drawContent; mode NONE does no locking, so it must only be read
     * from one thread.
     */
    private val helpViewModel: HelpViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(
            HelpViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }

    private val contactLauncher: ZendeskManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(ZendeskManager::class, null, null)
    }

    private fun startContact() {
        contactLauncher.showSupport(this)
    }

    override val route: String = "help_home"

    @Composable
    override fun SheetContentHost.drawContent() {
        val uiState by helpViewModel.state.collectAsStateWithLifecycle()
        val helpUiEvent = helpViewModel.events.collectAsStateWithLifecycle(
            initialValue = null
        ).value

        // The effect is keyed on the event, so its side effect runs again only when a different
        // event value arrives, not on each recomposition.
        helpUiEvent?.let { event ->
            LaunchedEffect(event) {
                when (event) {
                    is HelpViewModel.HelpEvent.ContactRequested -> launchContactUrl(event.contactUrl)
                    is HelpViewModel.HelpEvent.LiveChatRequested -> startContact()
                    is HelpViewModel.HelpEvent.ActionsUpdated -> scaffoldState.show()
                }
            }
        }

        setHeaderContent {
            // The same ActionsUpdated event that shows the sheet in the effect above supplies the
            // actions for its header; any other event, or null, leaves the header empty.
            when (val event = helpUiEvent) {
                is HelpViewModel.HelpEvent.ActionsUpdated -> {
                    // The sheet is reset before the action is forwarded.
                    HelpActionsModal(uiModels = event.actions,
                                     onActionClicked = { helpAction ->
                                         scaffoldState.reset()
                                         helpViewModel.onAction(helpAction)
                                     })
                }
                else -> {}
            }
        }

        val helpCardType = intent.getIntExtra(ARG_TITLE,
                                              ResourceIds.help_and_contact)
        // hasExtra is checked because getIntExtra needs a default value, so a missing description
        // would read as 0 rather than null; createIntent leaves this extra out when the
        // description is null.
        val helpDescription = if (intent.hasExtra(
              ARG_DESCRIPTION)
        ) {
            intent.getIntExtra(ARG_DESCRIPTION, 0)
        } else {
            null
        }

        // The FAQ callback does nothing while the state holds no faqUrl.
        HelpScreen(
                titleRes = helpCardType,
                messageRes = helpDescription,
                tickets = uiState.uiCareTickets,
                onBackPressed = {
                    onBackPressedDispatcher.onBackPressed()
                },
                onSwipeFaqClicked = {
                    uiState.faqUrl?.let { faqUrl -> launchFaq(faqUrl) }
                },
                onRequestHelpClicked = {
                    helpViewModel.refreshActions()
                }
        )
    }

    private fun launchFaq(faqUrl: String) {
        val title = getString(ResourceIds.zopim_oc_title)
        openHelpPath(HelpWebView(uri = faqUrl, title = title))
    }

    private fun launchContactUrl(contactUrl: String) {
        val title = getString(ResourceIds.contact_us)
        openHelpPath(HelpWebView(uri = contactUrl, title = title))
    }

    /**
     * Both the FAQ and contact pages open through the activity intent factory as a HelpWebView
     * route.
     */
    private fun openHelpPath(path: HelpWebView) {
        startActivity(activityIntentFactory.intentFor(path))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }

    companion object {
        fun createIntent(
            context: Context,
            @StringRes title: Int,
            @StringRes description: Int?
        ): Intent = Intent(context, HelpActivity::class.java).apply {
            putExtra(ARG_TITLE, title)
            description?.let { putExtra(ARG_DESCRIPTION, it) }
        }

        const val ARG_TITLE =
            "title"

        const val ARG_DESCRIPTION =
            "description"
    }
}

/*
 * Shows the public change-email web page inside a scaffold activity and turns what that page loads
 * into view model calls. The web view client reports when the change-email page finishes loading
 * and when a /signin request appears, split by whether it carries an error_code query parameter.
 * View model events then drive the UI: ShowModal opens the sheet with a modal whose error flag
 * comes from screen state, and CloseModalClicked starts the Landing activity.
 */
package hr.vellenex.feature.login.login.mfa.changeemail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.webkit.WebViewClientCompat
import changeemail.ChangeEmailModal
import app.config.EnvironmentConfig
import app.analytics.enableEdgeToEdge
import app.di14.AppProduct as DirectoryType
import app.logging.TaggedLogger
import app.navigation.Landing
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.base.activity.ScaffoldActivity
import app.toast.SheetContentHost
import webview.AppWebView
import webview.rememberWebViewState

class ChangeEmailActivity : ScaffoldActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ChangeEmailActivity::class.java)
        }
    }

    private val viewModel: ChangeEmailViewModel by viewModel()

    private val webViewLogger: TaggedLogger by inject(qualifier = named("webview"))

    private val blunt: EnvironmentConfig by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }

    @Composable
    override fun SheetContentHost.Content() {

        val state = viewModel.screenState.collectAsStateWithLifecycle()
        // Starts as null, so no modal is shown and no effect runs until the view model emits its
        // first event.
        val event = viewModel.events.collectAsStateWithLifecycle(null)

        // The same path segment is what onPageFinished looks for, so changing one without the
        // other stops the page-loaded callback.
        val url = blunt.getProductUrl(DirectoryType.DIRECTORY_PUBLIC) + "/change_email"

        val webViewClient =
            object : WebViewClientCompat() {
                override fun onPageFinished(
                    view: WebView?,
                    url: String?,
                ) {
                    super.onPageFinished(view, url)

                    // A substring match on the whole URL, so a query string or a deeper path after
                    // /change_email still counts.
                    if (url?.contains("/change_email") == true) {
                        viewModel.onChangeEmailPageLoaded()
                    }
                }

                // WebView calls this off the main thread for each resource request, so the view
                // model callbacks below also run there.
                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): WebResourceResponse? {
                    val requestPath = request?.url?.path

                    // A redirect to /signin ends the web flow; an error_code parameter marks it as failed.
                    val isSignInRedirect = requestPath.equals("/signin")
                    // Only an exact path matches: /signin/ or /signin/x do not, and a null request
                    // or path gives false.
                    if (isSignInRedirect) {
                        val containsError =
                            request
                                ?.url
                                ?.queryParameterNames
                                ?.contains("error_code")

                        // Both branches return null, so the WebView still loads the sign-in
                        // request itself; the view model is only told which outcome occurred.
                        if (containsError == true) {
                            viewModel.onSignInError()
                            return null
                        } else {
                            viewModel.onSignInRedirect()
                            return null
                        }
                    }

                    return super.shouldInterceptRequest(view, request)
                }
            }

        val modalEvent = event.value

        if (modalEvent != null) {
            // Keyed on the event, so it runs again only when the current event changes; ShowModal
            // expands the sheet and CloseModalClicked opens Landing.
            LaunchedEffect(modalEvent) {
                when (modalEvent) {
                    is ChangeEmailViewModel.Event.ShowModal -> scaffoldState.show()
                    is ChangeEmailViewModel.Event.CloseModalClicked -> {
                        val intent = activityIntentFactory.intentFor(Landing)
                        startActivity(intent)
                    }
                }
            }
        }

        setHeaderContent {
            modalEvent?.let { event ->
                when (event) {
                    is ChangeEmailViewModel.Event.ShowModal -> {
                        // Only ShowModal draws header content; closing resets the sheet first and
                        // then notifies the view model.
                        ChangeEmailModal(
                            isError = state.value.isError,
                            onCloseClicked = {
                                scaffoldState.reset()
                                viewModel.onModalClosed()
                            },
                        )
                    }

                    else -> {}
                }
            }
        }

        // Loading comes from screen state, and both the close action and the end of back
        // navigation finish the activity.
        AppWebView(
            rememberWebViewState(url),
            logger = webViewLogger,
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding(),
            shouldCloseOnBackPress = true,
            isLoading = state.value.isLoading,
            onClose = ::finish,
            onBackFlowEnd = ::finish,
            webViewClient = webViewClient,
        )
    }
}

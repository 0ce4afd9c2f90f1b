/*
 * Shows a payment verification flow inside a WebView. The view-model is built from the URL and
 * tracking type in the launching intent. It pushes a URL for the WebView to load and a screen
 * state that switches between the web page and the connect or validate waiting screens. Every
 * resource URL the WebView requests is posted back to the view-model, and each navigation is
 * offered to it first so it can take over a redirect. A back press ends the activity as cancelled,
 * and the dot and pulse animations run only between onResume and onPause. Callers launch it
 * through createIntent.
 */
package hr.vellenex.cashflow.paymentverification

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import app.base.ui.BindingActivity
import app.common.finishWithResult
import hr.vellenex.cashflow.databinding.ActivityPaymentVerificationBinding
import hr.vellenex.cashflow.paymentverification.PaymentVerificationViewModel.VerificationState as ScreenState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.analytics.enableEdgeToEdge

public class PaymentVerificationActivity : BindingActivity() {

    override val binding: ActivityPaymentVerificationBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPaymentVerificationBinding.inflate(layoutInflater)
    }

    private val viewModel: PaymentVerificationViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(EXTRA_URL),
            intent.getStringExtra(EXTRA_TRACKING_TYPE),
        )
    }

    /**
     * Holds both dotted lines and both pulse icons, which are started and stopped together with
     * the activity's visible lifecycle.
     */
    private val animatables: List<Animatable> by lazy {
        listOf<Animatable>(
            binding.dottedLine,
            binding.pulseIcon,
            binding.secondDottedLine,
            binding.secondPulseIcon,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A back press is reported to the caller as RESULT_CANCELED instead of using the default
        // finish.
        onBackPressedDispatcher.addCallback {
            finishWithResult(RESULT_CANCELED)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // The bottom margin takes the larger of the navigation bar and the keyboard, so the
            // container sits above whichever is taller. For example, a 48 px bar and an 800 px
            // keyboard give 800.
            val bottomInset = maxOf(
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom,
            )

            binding.container.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(leftMargin, topInset, rightMargin, bottomInset)
            }

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        observeViewModel(viewModel, this)
        viewModel.urlLiveData.observe(this) {
            // Loads a URL only when consume() returns one; a null result loads nothing.
            it.consume()?.let(binding.webView::loadUrl)
        }
        viewModel.stateLiveData.observe(this, ::onNewScreenState)
        setupWebView()
        binding.title.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        animatables.forEach(Animatable::stop)
    }

    override fun onResume() {
        super.onResume()
        animatables.forEach(Animatable::start)
    }

    private fun onNewScreenState(screenState: ScreenState) {
        // Starting the transition before any visibility change lets AutoTransition animate the
        // switch between views. The changes below must follow this call within the same frame.
        TransitionManager.beginDelayedTransition(
            binding.container,
            TransitionSet().addTransition(AutoTransition())
        )

        binding.webView.visibility = if (screenState is ScreenState.ShowWebView) View.VISIBLE else View.GONE
        // The web view shows only for ShowWebView, the first loading group only for Connect, and
        // the second loading group only for Validate. The message shows for any MessageState, and
        // its text is set to null for every other state.
        binding.loadingGroup.visibility =
            if (screenState is ScreenState.MessageState.Connect) View.VISIBLE else View.GONE
        binding.secondLoadingGroup.visibility =
            if (screenState is ScreenState.MessageState.Validate) View.VISIBLE else View.GONE

        val isMessage = screenState is ScreenState.MessageState
        binding.message.visibility = if (isMessage) View.VISIBLE else View.GONE
        binding.message.text = (screenState as? ScreenState.MessageState)?.text
        binding.title.text = screenState.host
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.settings.apply {
            // JavaScript is turned on for the loaded pages; the lint annotation above silences the
            // warning this raises.
            javaScriptEnabled = true
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The progress bar tracks each page load: it is shown when a page starts and
                // hidden when it finishes.
                binding.progress.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progress.visibility = View.VISIBLE
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                // Called off the main thread, so the URL is handed over through the view's queue.
                view.post {
                    viewModel.onPageUrlChanged(request.url.toString())
                }
                // Returning the default response lets the WebView fetch the resource itself. This
                // callback fires for every resource, not only for page navigations, so the
                // view-model also receives sub-resource URLs.
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning true stops the WebView from loading the URL and leaves the view-model
                // to handle it. Returning false lets the navigation go ahead.
                return viewModel.handleRedirect(request.url.toString())
            }
        }
    }

    public companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TRACKING_ID = "extra_tracking_id"
        private const val EXTRA_TRACKING_TYPE = "extra_tracking_type"

        /**
         * Packs the URL, tracking id and tracking type as string extras under the keys above.
         */
        public fun createIntent(context: Context, url: String, trackingId: String, trackingType: String): Intent {
            return Intent(context, PaymentVerificationActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TRACKING_ID, trackingId)
                .putExtra(EXTRA_TRACKING_TYPE, trackingType)
        }
    }
}

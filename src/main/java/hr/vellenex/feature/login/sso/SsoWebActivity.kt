/*
 * Runs an SSO sign-in page in a WebView and returns the resulting tokens to the caller. newIntent
 * puts the start URL in EXTRA_URI, and onCreate loads it. Each navigation is checked against the
 * configured redirect URI. On a match, the tokens in the query string are wrapped in an
 * OAuthAccess, sent back with RESULT_OK, and the activity finishes. A chrome client mirrors load
 * progress into a progress bar, and window insets pad the container so it stays clear of the
 * system bars.
 */
package hr.vellenex.feature.login.sso

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.webkit.WebViewClientCompat
import app.base.ui.BindingActivity
import app.config.EnvironmentConfig
import util.date.toEpochMillis
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import hr.vellenex.feature.login.databinding.ActivitySsoWebviewBinding
import app.analytics.enableEdgeToEdge
import app.analytics.rootView
import org.koin.android.ext.android.inject
import app.util.TimeSource

class SsoWebActivity : BindingActivity() {
    override val binding: ActivitySsoWebviewBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySsoWebviewBinding.inflate(layoutInflater)
    }
    private val timeSource: TimeSource by inject()
    private val environmentConfig: EnvironmentConfig by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClientCompat() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url = request.url.toString()

                    // Check if it's the redirect URI
                    if (isAppRedirect(request.url)) {
                        val uri = Uri.parse(url)

                        // If access_token is absent it becomes an empty string below, while
                        // refresh_token stays nullable.
                        val token = uri.getQueryParameter("access_token")
                        val refreshToken = uri.getQueryParameter("refresh_token")

                        // The third argument is 20000 ms (20 s) after the TimeSource clock, and
                        // the fourth is the clock itself. The clock is read separately for each,
                        // so at 1000 the values are 21000 and roughly 1000.
                        val result = Intent().apply {
                            putExtra(
                                "EXTRA_RESULT_TOKEN",
                                OAuthAccess(
                                    token.orEmpty(),
                                    refreshToken,
                                    timeSource.offsetDateTime().toEpochMillis() + 20000,
                                    timeSource.offsetDateTime().toEpochMillis()
                                ),
                            )
                        }
                        setResult(RESULT_OK, result)
                        finish()
                    }

                    // False is returned even after finish(), so ending the flow depends on
                    // finishing the activity, not on blocking the load.
                    return false // Let WebView continue loading the URL
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    binding.progressBar.progress = newProgress

                    // This brings the bar back when a later page starts loading after an earlier
                    // one reached 100 and hid it.
                    if (newProgress < 100 && binding.progressBar.visibility == View.GONE) {
                        binding.progressBar.visibility = View.VISIBLE
                    }

                    // Only a reading of exactly 100 hides the bar and shows the WebView.
                    if (newProgress == 100) {
                        binding.progressBar.visibility = View.GONE
                        binding.webView.visibility = View.VISIBLE
                    }
                }
            }
            // A missing EXTRA_URI makes this load an empty string.
            loadUrl(intent.getStringExtra("EXTRA_URI").orEmpty())
        }
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(rootView, ::applyWindowInsets)
    }

    private fun isAppRedirect(uri: Uri): Boolean {
        val appUri = Uri.parse(environmentConfig.redirectUri)
        val appHost = appUri.host ?: return false
        return appUri.scheme.equals(uri.scheme, ignoreCase = true) &&
            appHost.equals(uri.host, ignoreCase = true) &&
            appUri.port == uri.port &&
            uri.path.orEmpty().startsWith(appUri.path.orEmpty(), ignoreCase = true)
    }

    /**
     * The insets are returned through apply rather than consumed, using the status-bar top and the
     * navigation-bar bottom.
     */
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets.apply {
        val bottom = getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val top = getInsets(WindowInsetsCompat.Type.statusBars()).top

        binding.container.updatePadding(top = top, bottom = bottom)
    }

    companion object {
        /**
         * A null uri is stored as it is, and the load later falls back to an empty string.
         */
        @JvmOverloads
        fun newIntent(context: Context, uri: String?): Intent {
            return Intent(context, SsoWebActivity::class.java).putExtra("EXTRA_URI", uri)
        }
    }
}

/*
 * Shows a web page under a toolbar titled from intent extras, both built by createIntent. onCreate
 * sets up the toolbar and then calls configureWebView. That method enables JavaScript and DOM
 * storage, attaches chrome and view clients wrapped with the webview logger, and loads the URL.
 * The chrome client switches between the progress bar and the page as loading advances.
 */
package hr.vellenex.help

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.analytics.enableEdgeToEdge
import app.base.ui.BindingActivity
import app.logging.TaggedLogger
import app.webview.createFileChooserClient
import app.webview.createLoggingClient
import app.webview.withLogging
import hr.vellenex.help.databinding.ActivityHelpWebviewBinding
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class HelpWebViewActivity : BindingActivity() {

  private val webViewLogger: TaggedLogger by inject(named("webview"), LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Inflated on first access, without synchronization.
     */
    override val binding: ActivityHelpWebviewBinding by lazy(LazyThreadSafetyMode.NONE) {
    ActivityHelpWebviewBinding.inflate(layoutInflater)
  }

  @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
    binding.webView.settings.javaScriptEnabled = true
    binding.webView.settings.loadWithOverviewMode = true
    binding.webView.settings.useWideViewPort = true
    binding.webView.settings.domStorageEnabled = true
    binding.webView.settings.allowFileAccess = true

    // Shows the progress bar while loading and reveals the page once it is complete
    binding.webView.webChromeClient = object : WebChromeClient() {
      override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        binding.progressBar.progress = newProgress
        // The bar is shown again only if it was hidden, so a new load after a finished one brings
        // it back.
        if (newProgress < 100 && binding.progressBar.visibility == View.GONE) {
          binding.progressBar.visibility = View.VISIBLE
        }
        if (newProgress == 100) {
          binding.progressBar.visibility = View.GONE
          binding.webView.visibility = View.VISIBLE
        }
      }
    }
          .createLoggingClient(webViewLogger)
          .createFileChooserClient(this)

    binding.webView.webViewClient = WebViewClient().withLogging(webViewLogger)

    binding.webView.loadUrl(intent.getStringExtra("EXTRA_URI").orEmpty())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge()
    setSupportActionBar(binding.toolbar)
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
    }
    binding.toolbar.title = intent.getStringExtra("EXTRA_TITLE")
        configureWebView()
  }

  companion object {
    @JvmOverloads
    fun createIntent(context: Context, uri: String?, title: String?): Intent {
      return Intent(context, HelpWebViewActivity::class.java)
        .putExtra("EXTRA_URI", uri)
        .putExtra("EXTRA_TITLE", title)
    }
  }
}

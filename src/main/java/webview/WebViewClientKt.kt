package webview

import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Remembers a [StatefulWebViewClient] that wraps the given [WebViewClient].
 *
 * @param webViewClient [WebViewClient] that the override methods delegate to.
 * @param state [GaugeModel] for tracking the [WebView]'s current state.
 * @param navigator [WebViewNavigator] for the [WebView].
 *
 * @return The given [WebViewClient] wrapped inside of a [StatefulWebViewClient].
 */
@Composable
fun rememberStatefulWebViewClient(
  webViewClient: WebViewClient,
  state: GaugeModel,
  navigator: WebViewNavigator
): StatefulWebViewClient {
  // remember has no keys, so the client is created on first composition and kept. New
  // webViewClient, state or navigator arguments passed later are not picked up.
  return remember {
    StatefulWebViewClient(
      wrapped = webViewClient,
      state = state,
      navigator = navigator
    )
  }
}

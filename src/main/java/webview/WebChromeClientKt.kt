package webview

import android.webkit.WebChromeClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Remembers a [StatefulWebChromeClient] that wraps the given [WebChromeClient].
 *
 * @param webChromeClient [WebChromeClient] that the override methods delegate to.
 * @param state [GaugeModel] for tracking the [WebView]'s current state.
 *
 * @return The given [WebChromeClient] wrapped inside of a [StatefulWebChromeClient].
 */
@Composable
fun rememberStatefulWebChromeClient(
  webChromeClient: WebChromeClient,
  state: GaugeModel
): StatefulWebChromeClient {
  // remember has no keys, so the client is built once and then kept. A different webChromeClient
  // or state passed on a later recomposition is ignored.
  return remember {
    StatefulWebChromeClient(
      wrapped = webChromeClient,
      state = state
    )
  }
}

package webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** Whether the web view has pages to go back or forward to, as its client reports after each page. */
@Stable
class WebViewNavigator {
    private val back = mutableStateOf(false)
    private val forward = mutableStateOf(false)

    val canGoBack: Boolean get() = back.value
    val canGoForward: Boolean get() = forward.value

    fun setCanGoBack(value: Boolean) {
        back.value = value
    }

    fun setCanGoForward(value: Boolean) {
        forward.value = value
    }
}

@Composable
fun rememberWebViewNavigator(): WebViewNavigator = remember { WebViewNavigator() }

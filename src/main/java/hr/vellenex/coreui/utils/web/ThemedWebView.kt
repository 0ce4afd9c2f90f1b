/*
 * A WebView that sends every URL passed to either loadUrl overload or to postUrl through
 * ThemeUrlRewriter.withThemeParam before the platform WebView gets it. The rewriter comes from
 * Koin on the first load, not during construction, and is then reused.
 */
package hr.vellenex.coreui.utils.web

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import app.common.ThemeUrlRewriter

class ThemedWebView : WebView, KoinComponent {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Resolved from the component's own scope if it has one, otherwise from the root scope
    private val urlFormatterLazy: Lazy<ThemeUrlRewriter> = lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        // The scope is chosen when the lazy value is first read, so a subclass that is a
        // KoinScopeComponent resolves from its own scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        scope.get(ThemeUrlRewriter::class, null, null)
    }

    private val themeAwareUrlFormatter
        get() = urlFormatterLazy.value

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        super.loadUrl(themeAwareUrlFormatter.withThemeParam(url), additionalHttpHeaders)
    }

    override fun postUrl(url: String, postData: ByteArray) {
        super.postUrl(themeAwareUrlFormatter.withThemeParam(url), postData)
    }

    /**
     * This single-argument form is overridden too, so callers get the themed URL whichever
     * overload they use.
     */
    override fun loadUrl(url: String) {
        super.loadUrl(themeAwareUrlFormatter.withThemeParam(url))
    }
}

/*
 * Turns deep-link targets into Intents. Every target but one opens AuthenticatedWebViewActivity
 * with a URL, and the remaining one opens VelreNexSelectionActivity. Each public create method
 * wraps a private open builder in an IntentProvider lambda, so the builder reads the configuration
 * only when that lambda runs. URLs come from the current configurationState value, and the
 * article, main-app and travel targets fall back to the main-app product URL. PLATFORM_QUERY is
 * appended by the article builder and used as the insertion point by the collection builder.
 */
package app.navigation2

import android.content.Context
import android.content.Intent
import app.common.UriHelper
import app.common.isNotNullOrBlank
import app.config.EnvironmentConfig
import app.di14.AppProduct
import app.navigation.IntentProvider
import app.wallet3.ConfigurationRepository
import hr.vellenex.feature.webview.AuthenticatedWebViewActivity
import hr.vellenex.feature.webview.velrenex.VelreNexSelectionActivity

class DeepLinkIntents(
    private val context: Context,
    private val configurationRepository: ConfigurationRepository,
    private val environmentResolver: EnvironmentConfig,
    private val uriWrapper: UriHelper
) {

    fun createVelreNexSelection() = IntentProvider {
        openVelreNexSelection()
    }

    fun createWalletWebView(walletId: String, suffixUrl: String?) = IntentProvider {
        openWalletWebViewWithSuffix(walletId, suffixUrl)
    }

    fun createWebView(url: String) = IntentProvider {
        openWebUrl(url)
    }

    fun createArticle(organizationId: String, articleId: String) = IntentProvider {
        openArticle(organizationId, articleId)
    }

    fun createPage(url: String) = IntentProvider {
        openPage(url)
    }

    fun createGiftDeeplink(deeplink: String?) = IntentProvider {
        openGiftDeeplink(deeplink)
    }

    fun createCollection(slug: String?) = IntentProvider {
        openCollection(slug)
    }

    fun createMainApp() = IntentProvider {
        openMainApp()
    }

    fun createTravelDeeplink(deeplink: String?) = IntentProvider {
        openTravelDeeplink(deeplink)
    }

    fun createLink(url: String) = IntentProvider {
        openLink(url)
    }

    fun createWallet(walletId: String) = IntentProvider {
        openWalletWebView(walletId)
    }

    /**
     * Uses the wallet URL built for walletId, or an empty string when the repository builds none.
     */
    private fun openWalletWebView(walletId: String): Intent {
        val webAppUrl = configurationRepository.buildWalletUrl(walletId).orEmpty()
        return AuthenticatedWebViewActivity.createIntent(context, webAppUrl)
    }

    private fun openVelreNexSelection(): Intent {
        return VelreNexSelectionActivity.createIntent(context)
    }

    /**
     * Uses the same wallet URL as openWalletWebView, with suffixUrl joined on through
     * uriWrapper.buildUrl; a null suffix joins as empty.
     */
    private fun openWalletWebViewWithSuffix(walletId: String, suffixUrl: String?): Intent {
        val webAppUrl = configurationRepository.buildWalletUrl(walletId).orEmpty()
        return AuthenticatedWebViewActivity.createIntent(
            context,
            uriWrapper.buildUrl(webAppUrl, suffixUrl.orEmpty())
        )
    }

    /**
     * The URL is passed through unchanged, as in openPage and openLink.
     */
    private fun openWebUrl(url: String): Intent {
        return AuthenticatedWebViewActivity.createIntent(context, url)
    }

    private fun openArticle(organizationId: String, articleId: String): Intent {
        val baseUrl = configurationRepository.configurationState.value
            ?.urls?.pageWebApp
            ?.let {
                // Drops any query so the path can be extended, so "web/app?x=1" becomes "web/app";
                // a value without '?' stays whole, and the fallback URL is used unstripped.
                it.substringBefore("?")
            }
            ?: environmentResolver.getProductUrl(AppProduct.MAIN_APP)
        // With base "web/app", organization "o1" and article "a7", this gives
        // "web/app/o1/article/a7?platform=android".
        val url = "$baseUrl/$organizationId/article/$articleId$PLATFORM_QUERY"
        return AuthenticatedWebViewActivity.createIntent(context, url)
    }

    private fun openPage(url: String): Intent {
        return AuthenticatedWebViewActivity.createIntent(context, url)
    }

    private fun openGiftDeeplink(deeplink: String?): Intent {
        val webAppUrl =
            configurationRepository.configurationState.value?.urls?.giftWebApp ?: ""
        // A leading "gift" is removed from the deep link, so "gift/card" joins as "/card"; a link
        // without that prefix joins whole, and null joins as empty.
        return AuthenticatedWebViewActivity.createIntent(
            context,
            uriWrapper.buildUrl(webAppUrl, deeplink?.removePrefix("gift") ?: "")
        )
    }

    private fun openCollection(slug: String?): Intent {
        val webAppUrl =
            configurationRepository.configurationState.value?.urls?.giftWebApp?.run {
                // The path is inserted only when both the gift URL and the slug are non-blank;
                // otherwise the gift URL is used as is, and a missing gift URL gives an empty
                // string.
                if (isNotNullOrBlank() && slug.isNotNullOrBlank()) {
                    val stringBuilder = StringBuilder(this)
                    // The collection path goes right before the platform query
                    val index = indexOf(PLATFORM_QUERY)
                    // Without the platform query the URL stays unchanged; with it,
                    // "shop?platform=android" and slug "summer" give
                    // "shop/collection/summer?platform=android".
                    if (index != -1) {
                        stringBuilder.insert(index, "/collection/$slug")
                    }
                    stringBuilder.toString()
                } else this
            } ?: ""
        return AuthenticatedWebViewActivity.createIntent(context, webAppUrl)
    }

    /**
     * Unlike openArticle, this uses the configured page URL with its query intact.
     */
    private fun openMainApp(): Intent {
        val webAppUrl =
            configurationRepository.configurationState.value?.urls?.pageWebApp
                ?: environmentResolver.getProductUrl(AppProduct.MAIN_APP)
        return AuthenticatedWebViewActivity.createIntent(context, webAppUrl)
    }

    private fun openTravelDeeplink(deeplink: String?): Intent {
        val webAppUrl = configurationRepository.configurationState.value?.urls?.travelWebApp
            ?: environmentResolver.getProductUrl(AppProduct.MAIN_APP)
        // substringAfter keeps the whole link when "travel" is absent, so "travel/trips" joins as
        // "/trips" but "trips" joins as "trips"; null joins as empty.
        val subPathUrl = deeplink?.substringAfter("travel")
        return AuthenticatedWebViewActivity.createIntent(
            context,
            uriWrapper.buildUrl(webAppUrl, subPathUrl.orEmpty())
        )
    }

    private fun openLink(url: String): Intent {
        return AuthenticatedWebViewActivity.createIntent(context, url)
    }

    private companion object {
        private const val PLATFORM_QUERY = "?platform=android"
    }
}

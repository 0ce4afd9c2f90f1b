package app.replay

import com.solraren.android.internal.features.webviewbridge.assets.WebViewAsset

internal class WebViewDomUpdater(private val assetCache: WebViewAssetCache) {
    /**
     * Kept between calls but reset to zero at the end of each call, so every call gets the full
     * number of retries.
     */
    private var retryCount: Int = 0
    private val logger = Logging.TaggedLogger("WebViewDomUpdater")

    @Synchronized
    fun replaceAssetsInDom(
        serializationId: String,
        dom: String,
    ): String {
        // With 10 tries at 500 ms, a call can block its thread for about 5 seconds before
        // returning the DOM unchanged.
        val maxRetry = 10
        val retryInterval = 500L

        var dom = dom

        logger.debug("Start dom replacement for $serializationId serialization id.")

        // Waits until non-CSS assets are cached, then points their URLs at the local copies.
        while (retryCount < maxRetry) {
            val assets = assetCache.getAssetsBySerializationId(serializationId)
            val nonCssAssets: List<WebViewAsset> = assets.filterNot { it.a().endsWith(".css") }

            if (nonCssAssets.isEmpty()) {
                Thread.sleep(retryInterval)
                retryCount++
                logger.debug("Assets not in cache for $serializationId, wait and retry")
            } else {
                logger.debug("Assets in cache, replacement will start")
                nonCssAssets.forEach { asset ->
                    dom = dom.replace(
                        asset.a(),
                        "cs://resources/${asset.e()}",
                        false,
                    )
                }
                break
            }
        }

        retryCount = 0

        return dom
    }
}

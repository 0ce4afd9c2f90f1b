package app.replay

import com.solraren.android.internal.features.webviewbridge.assets.WebViewAsset

internal class WebViewAssetCache {
    /**
     * Lookups by id are direct, but lookups by serialization id scan every value.
     */
    private val cache = HashMap<String, WebViewAsset>()

    // Retrieval

    fun getAsset(assetId: String): WebViewAsset? {
        return cache[assetId]
    }

    // Insertion

    fun putAsset(asset: WebViewAsset) {
        // Keyed by the asset's a, so a later asset with the same a replaces the earlier one.
        cache[asset.a] = asset
    }

    /**
     * @param serializationId the serializationId to search for
     * @return all the [WebViewAsset] whose [WebViewAsset.g] equals [serializationId].
     */
    fun getAssetsBySerializationId(serializationId: String) : List<WebViewAsset> =
        cache.values.filter { webViewAsset -> webViewAsset.g == serializationId }

    /**
     * Checks if asset is cached
     */
    fun containsAsset(assetId: String): Boolean {
        return cache.containsKey(assetId)
    }
}

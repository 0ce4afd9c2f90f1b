/*
 * Packs web view assets into a ProtoEnvelope holding one entry per asset, each with its url and
 * hash.
 */
package app.replay

import com.solraren.android.internal.features.webviewbridge.assets.WebViewAsset

internal class WebViewAssetsPayload(assets: ArrayList<WebViewAsset>) :
    ProtoBase() {
    private val assets: List<WebViewAsset> = assets

    override fun toProto(): ProtoEnvelope {
        val sdkEnvelope = ProtoEnvelope.newBuilder()
        val assetsHash = AssetHashesProto.newBuilder()

        // A null hash throws a NullPointerException at the !!, and no envelope is returned.
        assetsHash.addAllAssetHashes(assets.map {
            AssetProto.newBuilder()
                .setUrl(it.url)
                .setHash(it.hash!!)
                .build()
        })
        sdkEnvelope.setAssetHashes(assetsHash.build())

        return sdkEnvelope.build()
    }
}

/*
 * Builds a resized image URL by fitting the requested pixel size into fixed width and height
 * tiers. It then inserts a size transformation after the "/image/upload/" path segment. Sizes
 * above the largest tier map to ORIGINAL, whose zero sizes leave the URL unchanged.
 */
package app.analytics

import android.text.TextUtils

object CloudinaryImageUrl {

    enum class ImageSizeTier(val width: Int, val height: Int) {
        ORIGINAL(0, 0),
        BIG(1440, 810),
        MEDIUM(720, 405),
        SMALL(360, 202),
    }

    enum class ScaleType {
        CENTER_CROP,
        CENTER_INSIDE
    }

    /**
     * Picks the smallest tier whose width is at least widthPx. For example, 500 gives MEDIUM and
     * 1441 gives ORIGINAL.
     */
    private fun pickWidthTier(widthPx: Int) =
        when {
            widthPx > ImageSizeTier.BIG.width -> ImageSizeTier.ORIGINAL
            widthPx > ImageSizeTier.MEDIUM.width -> ImageSizeTier.BIG
            widthPx > ImageSizeTier.SMALL.width -> ImageSizeTier.MEDIUM
            else -> ImageSizeTier.SMALL
        }

    private fun pickHeightTier(heightPx: Int) =
        when {
            heightPx > ImageSizeTier.BIG.height -> ImageSizeTier.ORIGINAL
            heightPx > ImageSizeTier.MEDIUM.height -> ImageSizeTier.BIG
            heightPx > ImageSizeTier.SMALL.height -> ImageSizeTier.MEDIUM
            else -> ImageSizeTier.SMALL
        }

    /**
     * When both sides are positive, the result carries a crop mode: CENTER_CROP gives c_fill and
     * any other type gives c_fit. Otherwise only the positive side is emitted.
     */
    private fun toTransformation(widthPx: Int, heightPx: Int, scaleType: ScaleType): String =
        when {
            widthPx > 0 && heightPx > 0 -> {
                "w_%s".format(widthPx) + "," + "h_%s".format(heightPx) + "," +
                when (scaleType) {
                    ScaleType.CENTER_CROP -> "c_fill"
                    else -> "c_fit"
                }
            }
            widthPx > 0 -> "w_%s".format(widthPx)
            else -> "h_%s".format(heightPx)
        }

    fun transformUrl(
        url: String,
        targetWidthPx: Int,
        targetHeightPx: Int,
        scaleType: ScaleType
    ): String {
        // An empty URL is returned as it is.
        if (!TextUtils.isEmpty(url)) {
            var resizeWidthPx = 0
            var resizeHeightPx = 0
            when {
                targetWidthPx > 0 && targetHeightPx > 0 -> {
                    val widthTier = pickWidthTier(targetWidthPx)
                    val heightTier = pickHeightTier(targetHeightPx)
                    // Size comes from the width tier; the other side keeps the target's aspect ratio
                    if (widthTier != ImageSizeTier.ORIGINAL && (widthTier.width < heightTier.width ||
                                heightTier == ImageSizeTier.ORIGINAL)
                    ) {
                        // Example with 300x500: the width tier is SMALL and the height tier is
                        // BIG, so 360 < 1440. This gives a width of 300*202/500 = 121 (integer
                        // division) and a height of 202.
                        resizeWidthPx = targetWidthPx * widthTier.height / targetHeightPx
                        resizeHeightPx = widthTier.height
                    } else {
                        // Example with 500x300: both tiers are MEDIUM, so this branch gives a
                        // width of 720 and a height of 300*720/500 = 432, that is
                        // "w_720,h_432,c_fill". If the width is above 1440, the ORIGINAL tier
                        // makes both sizes 0.
                        resizeWidthPx = widthTier.width
                        resizeHeightPx = targetHeightPx * widthTier.width / targetWidthPx
                    }
                }
                targetWidthPx > 0 -> {
                    resizeWidthPx = pickWidthTier(targetWidthPx).width
                }
                targetHeightPx > 0 -> {
                    resizeHeightPx = pickHeightTier(targetHeightPx).height
                }
                else -> {
                    return url
                }
            }
            // Both sizes are zero when only ORIGINAL tiers applied, and then the URL is left
            // untouched. replace rewrites every occurrence of the segment.
            if (resizeWidthPx != 0 || resizeHeightPx != 0) {
                val sizeTransformation = toTransformation(resizeWidthPx, resizeHeightPx, scaleType)
                return url.replace(
                    "/image/upload/",
                    "/image/upload/${sizeTransformation}/"
                )
            }
        }
        return url
    }
}

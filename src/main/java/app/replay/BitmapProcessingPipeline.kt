package app.replay

/**
 * This class encapsulates the dependencies that are related and involved in the processing of the Bitmap.
 */
internal class BitmapProcessingPipeline(
    val recyclableBitmapScale: FrameRenderer = FrameRenderer(),
    val perceptualHashGenerator: PerceptualHashGenerator = PerceptualHashGenerator(),
    val bitmapHashCache: StringCacheHolder = StringCacheHolder(),
    val bitmapChangeDetector: FrameHashPair = FrameHashPair(),
    val bitmapPixelFactory: PixelFrame.PixelFrameTag = PixelFrame.PixelFrameTag(),
    val bitmapColorAnalyzer: BitmapColorAnalyzer = BitmapColorAnalyzer(),
    val bitmapCompressor: BitmapCompressor = BitmapCompressor(),
    val viewMasker: ViewMasker = ViewMasker(),
    val reduceBorderBetweenViews: ReusableBitmapHolder = ReusableBitmapHolder()
)

package pricetag

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.core.content.res.ResourcesCompat
import app.analytics.contextDpToPx
import app.analytics.getContextColor
import designsystem.color.ColorResources
import app.resources.FontResources
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlin.math.min
import kotlin.math.roundToInt

/**
 *
 * Draws a price tag made of a label and a price onto a canvas, placed from the values it is given.
 * @property typeface: font typeface for your text
 * @property padding: padding size in pixels, also used as corner and shadow radius
 * @property textPaint: Android Paint that contains how text is written
 * @property linePaint: Android Paint for the divider line between the label and the price
 * @property shadowPaint: Android Paint for the tag's background and its shadow
 * @property pivotX: point where the tag lines up horizontally
 * @property targetValue: value whose rounded index selects the label shown
 * @property currentValue: value the shown price is made from
 * @property startValue: lower bound of the value range, used to place the tag vertically
 * @property endValue: upper bound of the value range, used to place the tag vertically
 * @property labels: list of labels that will be displayed
 * @property price: price being displayed next to the label
 * @property sampleDateLabel: example date that helps figure out the text size
 * @property samplePriceText: example price string that helps measure how text fits
 * @property textBounds: rectangle that stores text measurements
 * @property innerPadding: space added between the date and the price when measuring the tag
 * @property minWidth: width of the tag box
 * @property textBaseline: height where the text line starts
 * @property tagRect: shape where the label's text and lines will be drawn
 * @property doubleCorner: padding size multiplied by two, used as horizontal margin
 * @property tagHeight: vertical size of the tag box
 * @property currentIndex: index position in the labels list that we're using to know what text to put on the label
 * @property currentLabel: label text that is currently shown
 */
class PriceTagDrawer(context: Context) : PriceTagAnimator {

    private val typeface = ResourcesCompat.getFont(
        context,
        FontResources.priceTagFont
    )

    private val padding: Float = context.contextDpToPx(6f)
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.contextDpToPx(12f)
        typeface = this@PriceTagDrawer.typeface
        color = context.getContextColor(ColorResources.priceTagText)
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getContextColor(ColorResources.priceTagDivider)
        strokeWidth = context.contextDpToPx(1f)
    }
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        setShadowLayer(
            padding,
            0f,
            1f,
            context.getContextColor(ColorResources.priceTagShadow)
        )
    }

    /**
     * -1 means unset; draw shows nothing until a positive target value is set.
     */
    private var pivotX: Float = -1f
    private var targetValue: Float = -1f
    private var currentValue: Float = -1f
    private var startValue: Float = -1f
    private var endValue: Float = -1f
    private var labels: List<String> = emptyList()
    private var price: PriceWithCents = PriceWithCents.zero(Currency.defaultCurrency())
    private val sampleDateLabel = "  09 Aout "
    private val samplePriceText = PriceWithCents(
        9_999_999,
        Currency.defaultCurrency(),
    ).format()
    private val textBounds = Rect()
    private val innerPadding = context.contextDpToPx(6f)
    private var minWidth: Float = context.contextDpToPx(70f)
    private val textBaseline = context.contextDpToPx(14f)
    private val tagRect = RectF()
    private val doubleCorner = padding * 2
    private val tagHeight = context.contextDpToPx(20f)
    private var currentIndex = -1
    private var currentLabel = ""

    /**
     * minWidth becomes the sample label width plus innerPadding plus the sample price width,
     * replacing the 70 dp start. Example: 50 px + 18 px + 80 px = 148 px.
     */
    init {
        textPaint.getTextBounds(sampleDateLabel, 0, sampleDateLabel.length, textBounds)
        minWidth = textBounds.width().toFloat()
        textPaint.getTextBounds(samplePriceText, 0, samplePriceText.length, textBounds)
        minWidth += innerPadding
        minWidth += textBounds.width()
    }

    override fun draw(canvas: Canvas?) {
        if (targetValue > 0) {
            // The label changes only when the rounded index moves and is inside labels; otherwise
            // the last label stays. Example: 2.6 picks index 3 if labels has at least 4 entries.
            if (
                currentIndex != targetValue.roundToInt() &&
                targetValue.roundToInt() < labels.size
            ) {
                currentIndex = targetValue.roundToInt()
                currentLabel = labels[currentIndex]
            }

            if (canvas != null) {
                // If the value cannot be made a price, the whole frame is skipped; the currency
                // always comes from the previous price.
                price = PriceWithCents.fromValue(
                    currentValue,
                    price.currency
                ) ?: return
                val f = computeTagRect(canvas.width, canvas.height)
                canvas.drawRoundRect(
                    f,
                    padding,
                    padding,
                    shadowPaint
                )
                canvas.drawText(
                    currentLabel,
                    f.left + padding,
                    f.top + textBaseline,
                    textPaint
                )
                val formattedPrice = price.format()
                textPaint.getTextBounds(formattedPrice, 0, formattedPrice.length, textBounds)

                // The divider sits at width / 2.1, a little left of the middle: 71.4 px on a 150
                // px tag.
                canvas.drawLine(
                    f.left + f.width() / 2.1f,
                    f.top,
                    f.left + f.width() / 2.1f,
                    f.top + tagHeight,
                    linePaint
                )
                // Centres the price in the right half. Example: tag 150 px, text 50 px gives (75 -
                // 50) / 2 = 12.5, so x = left + 87.5.
                val rightSideStartX = (f.width() / 2 - textBounds.width()) / 2
                canvas.drawText(
                    formattedPrice,
                    f.left + f.width() / 2 + rightSideStartX,
                    f.top + textBaseline,
                    textPaint
                )
            }
        }
    }

    private fun computeTagRect(width: Int, height: Int) : RectF {
        // Share of the range still above currentValue; start and end must differ. Example: range
        // 0..100, value 25 gives 0.75.
        val secondTextPercentage = 1 - ((currentValue - startValue) / (endValue - startValue))
        val thirdTextPercentage = 1 - secondTextPercentage
        // Past 58% of the range the tag drops by two tag heights; the textBaseline terms are
        // multiplied by zero.
        val textOffset = if (thirdTextPercentage > 0.58f) 0 * textBaseline + tagHeight * 2 else 0 * textBaseline
        // Higher values move the tag up. Example: height 1000, share 0.75, tagHeight 20 gives 750
        // - 32 = 718.
        val tagY = height * secondTextPercentage - tagHeight * 1.6f + textOffset
        // Mirrors the pivot from the right edge. Example: width 400, pivot 300, doubleCorner 12
        // gives 112.
        val minimalX = width.toFloat() - getPivotX() + doubleCorner
        // At least padding from the left and at least doubleCorner from the right; when both
        // cannot hold, the right limit wins.
        val tagMinX = min(Math.max(minimalX, padding), width.toFloat() - doubleCorner - minWidth)
        // The same RectF is reused, so the result is overwritten on the next call.
        return tagRect.apply {
            set(tagMinX, tagY, tagMinX + minWidth, tagY + tagHeight)
        }
    }

    override fun setEndValue(value: Float) {
        endValue = value
    }

    override fun setCurrentValue(value: Float) {
        currentValue = value
    }

    override fun setStartValue(value: Float) {
        startValue = value
    }

    override fun setTargetValue(value: Float) {
        targetValue = value
    }

    override fun setPivotX(f: Float) {
        pivotX = f
    }

    fun getPivotX() = pivotX

    fun getTargetValue() = targetValue

    fun getCurrentValue() = currentValue

    fun getEndValue() = endValue

    fun getStartValue() = startValue

    fun setLabels(labels: List<String>) {
        this.labels = labels
    }

    fun setPrice(price: PriceWithCents) {
        this.price = price
    }
}

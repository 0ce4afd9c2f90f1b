/*
 * Arranges chips in centered horizontal rows up to a line limit, replacing the overflow with one
 * count chip whose text comes from a caller-supplied formatter. showChips defers its work with
 * post so the group's real width can be used, falling back to the window width minus 40 units
 * converted by intToPx. Each chip is inflated and measured unconstrained to get its natural width,
 * then placed greedily: in the current row if it fits, otherwise in a new row. showLabels wraps
 * plain strings with a default two-line limit and a "+N" formatter.
 */
package hr.vellenex.widget.view.chipgroup

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import app.analytics.getViewColor
import app.analytics.getWindowSize
import app.analytics.intToPx
import hr.vellenex.widget.databinding.NonSelectableChipBinding
import hr.vellenex.widget.databinding.WidgetChipGroupLimitedBinding
import java.util.Locale

@StabilityInferred(parameters = 0)
class ChipGroupLimited @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Colors are resource IDs; null keeps the chip layout's own colors.
     */
    @StabilityInferred(parameters = 1)
    data class ChipData(val label: String, @ColorRes val textColor: Int? = null, @ColorRes val strokeColor: Int? = null)

    private val inflater = LayoutInflater.from(context)
    private val binding = WidgetChipGroupLimitedBinding.inflate(inflater, this, true)
    /**
     * Lazy, so the WindowManager is queried only when the group has no width yet; requireNotNull
     * throws if the service is unavailable.
     */
    private val windowWidth = lazy {
        requireNotNull(ContextCompat.getSystemService(context, WindowManager::class.java)).getWindowSize().x
    }
    private val windowsWidth: Int get() = windowWidth.value

    companion object

    private fun createChipView(data: ChipData): View {
        return NonSelectableChipBinding.inflate(inflater).run {
            chip.text = data.label

            data.textColor?.let {
                chip.setTextColor(this@ChipGroupLimited.getViewColor(it))
            }

            data.strokeColor?.let {
                chip.setChipStrokeColorResource(it)
            }

            // An unconstrained measure makes measuredWidth the chip's natural width, which the
            // row-fitting loop relies on.
            root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            root
        }
    }

    private fun createRowLayout(): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
    }

    /**
     * The chip is re-measured because its new text changes the width used in the fit check.
     */
    private fun setChipText(chipView: View, text: String) {
        val binding = NonSelectableChipBinding.bind(chipView)
        binding.chip.text = text
        binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }

    fun showChips(values: List<ChipData>, linesLimit: Int, concatFormatter: (Int) -> String) {
        // The group is cleared now and again when the posted block runs, so repeated calls before
        // the post leave only the last call's rows.
        binding.chipGroup.removeAllViews()
        binding.chipGroup.post {
            binding.chipGroup.removeAllViews()
            val maxWidth = if (binding.chipGroup.width > 0) binding.chipGroup.width else windowsWidth - 40.intToPx()
            var chipsAdded = 0
            var currentRowWidth = 0
            // The count starts at 1 because the first row is added before the loop.
            var currentLinesCount = 1
            var rowLayout = createRowLayout().also { binding.chipGroup.addView(it) }
            for (chipData in values) {
                val chipView = createChipView(chipData)

                val chipWidth = chipView.measuredWidth
                // Using >= means a chip that would exactly fill the row still moves to the next
                // line.
                if (currentRowWidth + chipWidth >= maxWidth) {
                    currentLinesCount++
                    if (currentLinesCount > linesLimit) {
                        // Out of lines: show the remaining count instead of the chip
                        val lastTag = concatFormatter(values.size - chipsAdded)
                        setChipText(chipView, lastTag)
                        // If even the count chip does not fit, the last chip placed is turned into
                        // the count chip, which then covers one more; e.g. 4 becomes 5.
                        if (currentRowWidth + chipView.measuredWidth >= maxWidth) {
                            val lastRootView = rowLayout.getChildAt(rowLayout.childCount - 1)
                            setChipText(lastRootView, concatFormatter(values.size - chipsAdded + 1))
                        } else {
                            rowLayout.addView(chipView)
                        }
                        // Stops the loop, so the remaining values appear only through the count.
                        break
                    } else {
                        rowLayout = createRowLayout().also { binding.chipGroup.addView(it) }
                        // A new row's width starts at the chip that opened it.
                        currentRowWidth = chipWidth
                    }
                } else {
                    currentRowWidth += chipWidth
                }
                rowLayout.addView(chipView)
                chipsAdded++
            }
        }
    }

    fun showLabels(
        values: List<String>,
        linesLimit: Int = 2,
        concatFormatter: (Int) -> String = { String.format(Locale.getDefault(), "+%d", it) }
    ) {
        // Each label becomes a ChipData with default colors.
        showChips(values.map { ChipData(it) }, linesLimit, concatFormatter)
    }
}

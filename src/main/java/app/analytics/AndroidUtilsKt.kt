package app.analytics

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Truncates toward zero: 1.5 dp at density 1.5 is 2.25, which gives 2 px.
 */
fun Fragment.fragmentDpToPx(value: Float): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        resources.displayMetrics,
    ).toInt()

fun Context.contextDpToPx(dp: Float): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics,
    )

fun View.viewDpToPxFloat(dp: Float): Float = context.contextDpToPx(dp)

fun View.viewDpToPx(dp: Float): Int = viewDpToPxFloat(dp).toInt()

fun Activity.getActivityColor(
    @ColorRes res: Int,
): Int = ResourcesCompat.getColor(resources, res, theme)

fun Context.getContextColor(
    @ColorRes res: Int,
): Int = ResourcesCompat.getColor(resources, res, theme)

fun View.getViewColor(
    @ColorRes res: Int,
): Int = ResourcesCompat.getColor(resources, res, context.theme)

/**
 * The theme is null once the fragment is detached, and then theme attributes in the colour are not
 * resolved.
 */
fun Fragment.getFragmentColor(
    @ColorRes res: Int,
): Int = ResourcesCompat.getColor(resources, res, activity?.theme)

fun View.getViewDrawable(
    @DrawableRes res: Int,
): Drawable? = ResourcesCompat.getDrawable(resources, res, context.theme)

fun Context.getContextDrawable(
    @DrawableRes res: Int,
): Drawable? = ResourcesCompat.getDrawable(resources, res, theme)

/**
 * Rounds half up using the system density rather than the context's: 10 at density 2.625 gives 26.
 */
fun Float.floatToPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun Int.intToPx(): Int = (toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** Converts this pixel value to scaled pixels (sp). */
fun Float.spToPx(): Int =
    (
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From API 34 this respects non-linear font scaling. Older versions divide by the
            // linear scaledDensity.
            TypedValue.convertPixelsToDimension(
                TypedValue.COMPLEX_UNIT_SP,
                this,
                Resources.getSystem().displayMetrics,
            )
        } else {
            // For example, 48 px at scaledDensity 3.0 gives 16.
            this / Resources.getSystem().displayMetrics.scaledDensity
        }
    ).toInt()

fun Context.getVectorDrawable(
    @DrawableRes res: Int,
): VectorDrawableCompat? = VectorDrawableCompat.create(resources, res, theme)

fun View.hideKeyboard() {
    // Does nothing if the input method service is unavailable.
    ContextCompat.getSystemService(
        context,
        InputMethodManager::class.java,
    )?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Modify a color's alpha by the [alphaMod] factor.
 *
 * @param color Color to be modified.
 * @param alphaMod Factor applied to the color's alpha.
 */
@ColorInt
fun withAlpha(
    @ColorInt color: Int,
    alphaMod: Float,
): Int {
    // Scales the top byte only: 0x80FF0000 with 0.5 gives an alpha of 64, so the result is
    // 0x40FF0000.
    val alpha = (((color shr 24) and 0xFF) * alphaMod).roundToInt()
    return (alpha shl 24) or (color and 0xFFFFFF)
}

/**
 * Sets the background resource of the view while ensuring the padding remains unchanged.
 *
 * @param resid The resource identifier of the background drawable to be set.
 */
fun View.setBackgroundResourceKeepPadding(resid: Int) {
    val left = paddingLeft
    val top = paddingTop
    val right = paddingRight
    val bottom = paddingBottom

    // Setting a background can replace the padding with the drawable's own padding, so it is saved
    // and restored.
    setBackgroundResource(resid)

    setPadding(left, top, right, bottom)
}

fun View.setImeBottomListener(block: (bottomPaddingInPx: Int) -> Unit) {
    // Reports the larger of the keyboard and navigation bar insets, so content clears whichever is
    // taller.
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        block.invoke(
            max(
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom,
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
            ),
        )
        // The insets are returned unconsumed so child views still receive them.
        insets
    }
}

/** A debounced click listener ([setDebouncedClickListener]) whose action takes no view. */
fun View.setOnSafeClickListener(action: () -> Unit) = setDebouncedClickListener { action() }

/** The same debounced click, in the call form that the success and gathering date screens use. */
fun View.setDebouncedClick(action: () -> Unit) = setOnSafeClickListener(action)

/** The same debounced click listener, in the call form that the personal cards screen's dialogs use. */
fun View.onDebouncedClick(block: View.() -> Unit) = setDebouncedClickListener(block = block)

/**
 * Extension function to set a debounced click listener on a View.
 * This listener will only be triggered if a certain amount of time (duration) has passed since the last click.
 *
 * @param intervalMs Time interval in milliseconds to debounce the clicks.
 * @param block Lambda function representing the action to be performed on click.
 */
fun View.setDebouncedClickListener(
    intervalMs: Long = 600L,
    block: (View.() -> Unit)?,
) {
    if (block != null) {
        setOnClickListener(
            object : View.OnClickListener {
                // Starting at 0 lets the first click through.
                private var lastClickTime: Long = 0

                override fun onClick(v: View) {
                    // Check if the time interval between clicks is less than the duration
                    if (SystemClock.elapsedRealtime() - lastClickTime < intervalMs) return

                    // Perform the click action
                    block(v)

                    // Update the last click time
                    lastClickTime = SystemClock.elapsedRealtime()
                }
            },
        )
    } else {
        // A null block clears any existing listener, including a debounced one.
        setOnClickListener(null)
    }
}

fun View.showKeyboard(flags: Int = 0) {
    ContextCompat.getSystemService(
        context,
        InputMethodManager::class.java,
    )?.showSoftInput(this, flags)
}

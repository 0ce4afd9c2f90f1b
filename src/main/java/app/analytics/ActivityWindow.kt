/*
 * Extension helpers on Activity that set up the window: edge-to-edge drawing with system bar
 * colors, bar icon contrast that follows night mode, keyboard dismissal, a navigation bar inset
 * callback and transitions chosen by API level. enableEdgeToEdge sets both bar colors first and
 * then calls applySystemBarStyle, so icon contrast is set after the colors.
 */
package app.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.AnimRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import designsystem.color.ColorResources

fun Activity.enableEdgeToEdge() {
    // With decor fitting turned off, content draws behind the system bars, and each screen must
    // apply insets itself, for example through observeNavigationBarHeight.
    WindowCompat.setDecorFitsSystemWindows(window, false)

    window.statusBarColor = getActivityColor(ColorResources.systemBarBackground)
    window.navigationBarColor = getActivityColor(ColorResources.systemBarBackground)
    applySystemBarStyle()
}

fun Activity.applySystemBarStyle() {
    // Only the night bits of uiMode are compared. Light-appearance bars, which show dark icons,
    // are used in day mode, and light icons are used in night mode.
    val night = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !night
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = !night

    // Below API 26 the translucent navigation flag is added as well.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }
}

fun AppCompatActivity.forceLightMode() {
    delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
}

/**
 * The non-null assertion throws if no view with the content id is found.
 */
val Activity.rootView: View
    get() = findViewById<View>(android.R.id.content)!!

/**
 * Does nothing when no view currently has focus.
 */
fun Activity.hideKeyboard() {
    currentFocus?.hideKeyboard()
}


fun Activity.observeNavigationBarHeight(block: (Int) -> Unit) {
    // Replaces any earlier insets listener on the content view. The block gets the bottom
    // navigation bar inset in pixels on every dispatch, and the insets are returned unchanged so
    // child views still receive them.
    ViewCompat.setOnApplyWindowInsetsListener(rootView) {view, windowInsets ->
        val navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        block(navigationBarInsets.bottom)
        windowInsets
    }
}

@SuppressLint("WrongConstant")
fun Activity.overrideTransition(@AnimRes enter: Int, @AnimRes exit: Int) {
    // From API 34 the open-transition override is used. Older versions fall back to
    // overridePendingTransition.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, enter, exit)
    } else {
        overridePendingTransition(enter, exit)
    }
}

fun Activity.setStatusBarColor2(@ColorInt color: Int) {
    window.statusBarColor = color
}

fun Activity.setLightStatusBarIcons(useLightIcons: Boolean) {
    // The flag is inverted: passing true turns light appearance off, which gives light icons.
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !useLightIcons
}

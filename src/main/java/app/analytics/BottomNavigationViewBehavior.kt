/*
 * Reads the CoordinatorLayout behavior of the view, or null when its layout params are of another
 * type.
 */
package app.analytics

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

val BottomNavigationView.behavior: CoordinatorLayout.Behavior<View>?
    get() = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior

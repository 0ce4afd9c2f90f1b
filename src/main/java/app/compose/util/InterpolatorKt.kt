/*
 * Adapts an Android view interpolator into a Compose easing by passing each fraction to it.
 */
package app.compose.util

import android.view.animation.BaseInterpolator
import androidx.compose.animation.core.Easing

fun BaseInterpolator.toEasing(): Easing = Easing { getInterpolation(it) }

/*
 * Draws a solid core circle with a fading pulse ring around it, both centred in the bounds and
 * sized from half their shorter side, and animates them in a repeating 2.5 s cycle. Three object
 * animators, each with its own keyframe curve, write the scale and alpha fields through the public
 * setters. They play together as one set. Each animation frame invalidates the drawable, so draw
 * reads the new values. start and stop control that shared set.
 */
package hr.vellenex.cashflow.paymentverification

import designsystem.R.color as ThemeColors
import app.analytics.getContextColor

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

import androidx.annotation.Keep

class PulseDrawable(context: Context) : Drawable(), Animatable {

    private val paint = Paint().apply {
        isAntiAlias = true
        color = context.getContextColor(ThemeColors.pulse_color)
    }

    private val animatorSet: AnimatorSet
    /**
     * Half the shorter side of the bounds, set in onBoundsChange. For example, 100×60 bounds give
     * 30, so the core peaks at 39 and the pulse ends at 60.
     */
    private var radius: Float = 0.toFloat()
    private var pulseAlphaFactor: Float = 1f

    /**
     * Both scales start at 0, so until the animation runs, draw paints zero-radius circles and
     * nothing shows.
     */
    private var coreRadiusScale: Float = 0f

    private var pulseRadiusScale: Float = 0f

    init {
        val coreRadiusAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofKeyframe(
                "coreRadiusScale",
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.45f, 1.3f),
                Keyframe.ofFloat(.55f, 1.3f),
                Keyframe.ofFloat(1f, 1f),
            ))
        coreRadiusAnimator.configureAnimator()

        // Two keyframes at fraction .45 make the pulse jump from 0 to 1.3 times the radius at 1125
        // ms, just as the core reaches its 1.3 peak. The pulse then grows to 2 by the end of the
        // cycle.
        val pulseRadiusAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofKeyframe(
                "pulseRadiusScale",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.45f, 0f),
                Keyframe.ofFloat(.45f, 1.3f),
                Keyframe.ofFloat(1f, 2f),
            ))
        pulseRadiusAnimator.configureAnimator()

        // The ring holds 80% opacity (alpha 204) until it appears, then fades to transparent as it
        // expands to scale 2.
        val pulseAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofKeyframe(
                "pulseAlphaFactor",
                Keyframe.ofFloat(0f, .8f),
                Keyframe.ofFloat(.45f, .8f),
                Keyframe.ofFloat(1f, 0f),
            ))
        pulseAlphaAnimator.configureAnimator()
        animatorSet = AnimatorSet().apply {
            playTogether(coreRadiusAnimator, pulseRadiusAnimator, pulseAlphaAnimator)
        }
    }

    private fun ValueAnimator.configureAnimator() {
        duration = 2500L
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        addUpdateListener {
            invalidateSelf()
        }
    }

    /**
     * The core is drawn first and the ring over it. Both use one Paint, so the alpha is reset to
     * 255 on each call after the previous ring draw lowered it.
     */
    override fun draw(canvas: Canvas) {
        // core circle
        paint.alpha = 255
        canvas.drawCircle(
            /* cx = */ bounds.exactCenterX(),
            /* cy = */ bounds.exactCenterY(),
            /* radius = */ radius * coreRadiusScale,
            /* paint = */ paint,
        )
        // pulse circle
        paint.alpha = (pulseAlphaFactor * 255f).toInt()
        canvas.drawCircle(
            /* cx = */ bounds.exactCenterX(),
            /* cy = */ bounds.exactCenterY(),
            /* radius = */ radius * pulseRadiusScale,
            /* paint = */ paint,
        )
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun isRunning(): Boolean = animatorSet.isRunning

    override fun start() {
        // Skips a running set, so a second start call does not restart the cycle from zero.
        if (!animatorSet.isRunning) {
            animatorSet.start()
        }
    }

    override fun stop() {
        animatorSet.cancel()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // At scale 1 both circles fit the shorter side of non-square bounds. At the final pulse
        // scale of 2, the ring's radius equals the full shorter side.
        radius = minOf(bounds.width(), bounds.height()) / 2f
    }

    // Set by ObjectAnimator through the property name
    @Keep
    fun setCoreRadiusScale(scale: Float) {
        // The setter name must match the property string in its keyframe holder. ObjectAnimator
        // finds it only by reflection, which is why @Keep is needed.
        coreRadiusScale = scale
    }

    // Set by ObjectAnimator through the property name
    @Keep
    fun setPulseAlphaFactor(alphaFactor: Float) {
        pulseAlphaFactor = alphaFactor
    }

    // Set by ObjectAnimator through the property name
    @Keep
    fun setPulseRadiusScale(scale: Float) {
        pulseRadiusScale = scale
    }

    companion object
}

/*
 * Shows confetti image views that fall diagonally from above the top edge while fading out, inside
 * this FrameLayout. start() posts runCycle on the view's handler, and each cycle launches
 * confettiPerCycle pieces and reposts itself every intervalMillis. The running flag and cycleCount
 * are shared between start() and runCycle(): after MAX_CYCLES cycles running turns false, which
 * only stops "fast" pieces, while cycles keep being posted until stop() clears the handler's
 * queue. Each piece removes its own view when its animation ends.
 */
package app.confetti

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Path
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import app.analytics.contextDpToPx
import designsystem.color.ColorResources as AppColors
import designsystem.drawables.AppDrawables

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.random.Random

class ConfettiView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

  /**
   * True from start() until the MAX_CYCLES-th cycle; while true, some pieces use the decelerating
   * fall.
   */
  private var running: Boolean = false
  private var cycleCount: Int = 0

  var confettiPerCycle = 3
  var confettoSize = listOf(
    10f, // DP
    5f, // DP
    7f, // DP
  )

  private val confettiColors = listOf(
    AppColors.confettiColor1,
    AppColors.confettiColor2,
    AppColors.confettiColor3,
    AppColors.confettiColor4,
    AppColors.confettiColor5,
    AppColors.confettiColor6,
    AppColors.confettiColor7,
  )

  private val intervalMillis = 333L

  /**
   * With MAX_CYCLES 9, cycles 1 to 8 run with running true; on cycle 9 it flips to false before
   * launching, so that cycle and every later one launch only plain-speed pieces.
   */
  private fun runCycle() {
    if (running) {
      cycleCount += 1
    }
    if (running && cycleCount >= MAX_CYCLES) {
      running = false
    }
    repeat(confettiPerCycle) {
      // With 3 per cycle, indices 0 and 2 are fast while running.
      launchConfetti(fast = (running && (it % 2 == 0)))
    }
    // The handler is null while the view is detached, and then nothing is reposted.
    handler?.postDelayed({ runCycle() }, intervalMillis)
  }

  private fun launchConfetti(fast: Boolean) {
    val confetto = ImageView(context)
    val size = context.contextDpToPx(confettoSize.random()).roundToInt()
    confetto.setImageResource(AppDrawables.confetto)
    confetto.scaleType = ImageView.ScaleType.CENTER_INSIDE
    confetto.imageTintMode = PorterDuff.Mode.MULTIPLY
    confetto.imageTintList = ColorStateList.valueOf(
        ContextCompat.getColor(confetto.context, confettiColors.random())
    )
    addView(confetto, LayoutParams(size, size))
    // The centre lands in [5%, 95%) of the width: 0.05w plus a random 0 to 0.9w, minus half the
    // size, which is added back at the centre.
    val initX = this.width * 0.05f + size / -2f +
        this.width * Random.nextDouble(0.0, 0.9).toFloat()
    val initY = -size.toFloat()
    // Animate falling diagonally
    val a = this.height * 1f
    // nextInt excludes its upper bound, so the angle is 75 to 104 degrees; 75 gives cos≈0.26, a
    // rightward drift of about a quarter of the height, 90 none, and above 90 a leftward drift.
    val angle = 90.0 + Random.nextInt(-15, 15)
    val b = a * cos(angle / 180 * PI) // horizontal drift
    val animatorPath =
      Path().apply {
        moveTo(0f, 0f)
        lineTo(b.toFloat(), a)
        // Shifts the path so it begins exactly at the piece's starting x and y.
        offset(initX, initY)
      }
    confetto.setX(initX)
    confetto.setY(initY)
    val fall =
      ObjectAnimator.ofFloat(confetto, "x", "y", animatorPath).apply {
        duration = 6000L
        if (fast) {
          interpolator = DecelerateInterpolator(1.5f)
        }
      }
    val fadeOut =
      ObjectAnimator.ofFloat(confetto, "alpha", 1f, 0f).apply {
        // The fade runs from 2400 ms to 5400 ms, ending before the 6000 ms fall does.
        startDelay = (6000 * 0.4).roundToLong()
        duration = (6000 * 0.5).roundToLong()
      }
    val set1 =
      AnimatorSet().apply {
        playTogether(fall, fadeOut)
        // A random delay within one interval spreads each cycle's pieces apart.
        startDelay = Random.nextLong(0, intervalMillis)
        addListener(
          object : Animator.AnimatorListener {
            override fun onAnimationStart(v: Animator) {}

            override fun onAnimationRepeat(v: Animator) {}

            override fun onAnimationEnd(v: Animator) {
              removeView(confetto)
            }

            override fun onAnimationCancel(v: Animator) {}
          },
        )
      }
    set1.start()
  }

  fun start() {
    running = true
    cycleCount = 0
    // The first cycle runs one interval after start, and only if the view is attached.
    handler?.postDelayed({ runCycle() }, intervalMillis)
  }

  fun stop(clearImmediately: Boolean = false) {
    // This stops future cycles only; pieces already launched keep falling unless cleared.
    handler?.removeCallbacksAndMessages(null)
    if (clearImmediately) {
      this.removeAllViews()
    }
  }

  companion object {

    private const val MAX_CYCLES = 9
  }
}

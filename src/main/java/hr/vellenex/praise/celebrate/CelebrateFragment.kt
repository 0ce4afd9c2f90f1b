/*
 * Shows a celebration post from an activity-scoped view model and animates emoji reactions on it.
 * onViewCreated gets the vibrator, binds the view model, and collects two streams. UI models go to
 * bindUiModel, which rebinds the whole screen. Effects open bottom sheets through the navigator.
 * The EmojiAdapter receives this fragment as its ReactionListener: onEmojiBurst flies the tapped
 * emoji along a curve toward the avatar stack and then calls animateCount to flash and pulse the
 * total badge. onEmojiTotalChanged fades that badge and submits the new total.
 */
package hr.vellenex.praise.celebrate

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Path
import android.graphics.PointF
import android.os.Bundle
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.getSystemService
import androidx.core.view.isVisible
import androidx.emoji.widget.EmojiTextView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import app.celebration2.CelebrateUIModel as CelebrateUiModel
import app.celebration2.EmojiAdapter
import app.celebration2.ReactionListener
import app.celebration2.RoundedBackgroundSpan
import app.celebration2.locationInWindow
import app.common.isNonEmpty
import app.common.vibrate as vibrateCompat
import app.analytics.fragmentDpToPx as dpToPx
import app.analytics.getFragmentColor
import app.analytics.getViewColor
import app.analytics.setDebouncedClickListener
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.core.remotemodels.event.PostCelebration
import hr.vellenex.praise.databinding.FragmentCelebrateBinding
import hr.vellenex.widget.view.superellipse.SuperEllipseImageView
import kotlin.random.Random
import app.navigation.Navigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import designsystem.color.ColorResources as ColorRes
import app.resources2.StringResources as StringRes
import app.ui.ViewBindingFragment
import app.userformat.formatFullName

/**
 * Implements ReactionListener so the EmojiAdapter created in bindUiModel can report emoji bursts
 * and totals back to this fragment.
 */
class CelebrateFragment : ViewBindingFragment<FragmentCelebrateBinding>(),
    ReactionListener {

    /**
     * Scoped to the hosting activity, so this fragment shares the instance with anything else in
     * that activity that requests it.
     */
    private val viewModel by activityViewModel<CelebrationViewModel>()

    private val navigator by inject<Navigator>()

    /**
     * Resolved on first use and reused as the background of the flash view and of the count badge
     * span.
     */
    private val highlightColor by lazy {
        getFragmentColor(ColorRes.colorPrimary)
    }

    /**
     * Stays null until onViewCreated. If the system has no vibrator service, the safe call in
     * animateCount skips the vibration.
     */
    private var vibrator: Vibrator? = null

    /**
     * Runs for every UI model the view model emits and rewrites every section. It returns quietly
     * when the view binding is gone.
     */
    private fun bindUiModel(celebrateUIModel: CelebrateUiModel) {
        val binding = binding ?: return
        binding.stackAvatars.apply {
            usersLimits = 4
            setUsers(
                celebrateUIModel.celebrated,
                celebrateUIModel.totalCelebratedMates,
                mapOf(1 to 120, 2 to 120, 3 to 80)
            )
            setDebouncedClickListener {
                viewModel.onCelebratedClicked()
            }
        }

        binding.title.text = celebrateUIModel.title

        binding.message.text = celebrateUIModel.description

        // A new adapter is created on each non-null emission. When the list is null, the view is
        // only hidden and its previous adapter is left in place.
        binding.moodsList.also { recyclerView ->
            recyclerView.isVisible = celebrateUIModel.emojisList != null
            celebrateUIModel.emojisList?.also { recyclerView.adapter = EmojiAdapter(it, this) }
        }

        binding.stackedImage.also { image ->
            image.isVisible = celebrateUIModel.celebrants.isNonEmpty()
            // The guard means setUsers and the click listener are only applied when there is at
            // least one celebrant.
            if (celebrateUIModel.celebrants.isNonEmpty()) {
                image.usersLimits = 16
                image.setUsers(celebrateUIModel.celebrants, celebrateUIModel.totalCelebrantsMates)
                image.setDebouncedClickListener { viewModel.onCelebrantsClicked() }
            }
        }

        binding.ownerName.also { textView ->
            textView.isVisible = celebrateUIModel.owner != null
            // The formatted full name is inserted into a string resource. Tapping it is routed to
            // the view model.
            celebrateUIModel.owner?.also { owner ->
                textView.text = getString(StringRes.postDisplayNames, formatFullName(owner))
                textView.setDebouncedClickListener { viewModel.onOwnerClicked() }
            }
        }

        binding.goalsPanel.let { flowLayout ->
            flowLayout.isVisible = celebrateUIModel.linkedValues.isNotEmpty()
            // showLabels is called even for an empty list; the visibility line above is what hides
            // the panel.
            flowLayout.showLabels(celebrateUIModel.linkedValues, Int.MAX_VALUE)
        }

        binding.category.also { view ->
            view.isVisible = celebrateUIModel.category != PraiseCategory.OTHER
            view.text = celebrateUIModel.categoryField
            view.setTextColor(view.getViewColor(celebrateUIModel.category.color))
        }
    }

    /**
     * Plays the reaction count feedback. A temporary view flashes behind totalCount and removes
     * itself. The count is then written into the badge with a rounded background, the badge scales
     * up, and the device ticks.
     */
    private fun animateCount(count: Int) {
        val starView = SuperEllipseImageView(requireContext())
        starView.id = View.generateViewId()
        starView.setBackgroundColor(highlightColor)
        starView.alpha = 0f
        val binding = binding ?: return
        // The view is square, with both sides equal to the avatar stack's current height.
        val lp =
            ViewGroup.LayoutParams(binding.stackAvatars.height, binding.stackAvatars.height)
        // Index 0 places it first in drawing order, so it renders behind totalCount.
        binding.container.addView(
            starView, 0, lp
        )

        val constraintSet = ConstraintSet()
        // Cloning first keeps the existing children's constraints. applyTo then writes them back
        // with the four new connections, which centre the flash on totalCount.
        constraintSet.clone(binding.container)
        constraintSet.connect(
            starView.id, ConstraintSet.START,
            binding.totalCount.id, ConstraintSet.START
        )
        constraintSet.connect(
            starView.id, ConstraintSet.END,
            binding.totalCount.id, ConstraintSet.END
        )

        constraintSet.connect(
            starView.id, ConstraintSet.TOP,
            binding.totalCount.id, ConstraintSet.TOP
        )
        constraintSet.connect(
            starView.id, ConstraintSet.BOTTOM,
            binding.totalCount.id, ConstraintSet.BOTTOM
        )

        constraintSet.applyTo(binding.container)


        // Local helper that reacts only to the end callback. Cleanup below relies on it.
        fun Animator.onEnd(callback: () -> Unit) = addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) {
                callback()
            }

            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationStart(animation: Animator) = Unit
        })

        val appear = ObjectAnimator.ofFloat(starView, View.ALPHA, 0f, 1f)
            .setDuration(50)

        val disappear = ObjectAnimator.ofFloat(starView, View.ALPHA, 1f, 0f)
        val scaleOutX = ObjectAnimator.ofFloat(
            starView, View.SCALE_X, 1f, 1.5f
        )
        val scaleOutY = ObjectAnimator.ofFloat(
            starView, View.SCALE_Y, 1f, 1.5f
        )
        val alphaOutSet = AnimatorSet().apply {
            playTogether(disappear, scaleOutX, scaleOutY)
            interpolator = FastOutSlowInInterpolator()
            duration = 500
        }

        // Timeline: 50 ms fade-in, then 500 ms of fading out while growing to 1.5x. The view is
        // removed at the end, so repeated bursts do not leave flash views behind.
        val flashStarTogether = AnimatorSet().apply {
            playSequentially(appear, alphaOutSet)
            onEnd {
                binding.container.removeView(starView)
            }
        }
        flashStarTogether.start()

        // The padding spaces keep the rounded background off the edges. For 12 the string is " 12
        // " (length 4), so the span covers indices 1 to 3, which is just "12".
        val countString = SpannableString.valueOf(" $count ")
        countString.setSpan(RoundedBackgroundSpan(highlightColor, dpToPx(2f)), 1, countString.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.totalCount.text = countString
        // With a single value, the start is read from the badge's current alpha. This undoes the
        // delayed fade started in onEmojiTotalChanged.
        val reveal = ObjectAnimator.ofFloat(binding.totalCount, View.ALPHA, 1f)
            .setDuration(50)
        // The badge is left at 1.5x after the animation. Each call snaps it back to 1 and grows it
        // again.
        val scaleX = ObjectAnimator.ofFloat(binding.totalCount, View.SCALE_X, 1f, 1.5f)
        val scaleY = ObjectAnimator.ofFloat(binding.totalCount, View.SCALE_Y, 1f, 1.5f)
        val scaleSet = AnimatorSet().apply {
            playTogether(scaleX, scaleY)
        }
        AnimatorSet().apply {
            playSequentially(reveal, scaleSet)
            interpolator = FastOutSlowInInterpolator()
            start()
        }

        vibrator?.vibrateCompat(10)
    }

    /**
     * windowOrigin is the tap point in window coordinates. Positions are converted into the
     * container's coordinates so the emoji can be added there and moved along a path.
     */
    override fun onEmojiBurst(emoji: String, count: Int, windowOrigin: PointF) {
        val binding = binding ?: return
        val binding2 = binding.stackAvatars
        val windowOrigin2 = binding2.locationInWindow()
        val binding3 = binding.container
        val windowDestination = binding3.locationInWindow()

        val emojiEffectView = EmojiTextView(requireContext()).apply {
            id = View.generateViewId()
            textSize = 20f
            text = emoji
            alpha = 0f
        }

        // Passing 0 for both specs measures with UNSPECIFIED mode, which gives the emoji's natural
        // size before it is attached.
        emojiEffectView.measure(0, 0)
        val emojiEffectSize = PointF(
            emojiEffectView.measuredWidth / 2f,
            emojiEffectView.measuredHeight / 2f
        )
        // Converts to container coordinates, then shifts by half the emoji size to centre it on
        // the tap. Example: a tap at (300, 900), the container at (0, 200) and a 40×40 emoji give
        // (280, 680).
        val emojiEffectViewSource =
            PointF(windowOrigin.x, windowOrigin.y).apply {
                offset(-windowDestination.x, -windowDestination.y)
            }.let {
                PointF(it.x, it.y).apply {
                    offset(-emojiEffectSize.x, -emojiEffectSize.y)
                }
            }

        // Target is the center of the avatars, relative to the tapped point
        val emojiEffectViewDestination =
            PointF(
                binding.stackAvatars.width / 2f,
                binding.stackAvatars.height / 2f
            ).let {
                // Measures from the tap to the avatar stack's window position, adds the stack's
                // half size, then subtracts the emoji's half size. The result is a delta, not an
                // absolute position.
                PointF(windowOrigin2.x, windowOrigin2.y).apply {
                    offset(-windowOrigin.x, -windowOrigin.y)
                }.let { windowO ->
                    PointF(windowO.x, windowO.y).apply {
                        offset(it.x, it.y)
                    }
                }.let {
                    PointF(it.x, it.y).apply {
                        offset(-emojiEffectSize.x, -emojiEffectSize.y)
                    }
                }
            }

        // Random control point so each emoji flies along a different curve
        val midpoint = PointF(
            Random.nextDouble(0.0, .35).toFloat() * emojiEffectViewDestination.x,
            Random.nextDouble(0.3, .6).toFloat() * emojiEffectViewDestination.y,
           )

        // The view is attached before x and y are set. Both are in the container's coordinates
        // because the source was shifted by the container's window position.
        binding.container.addView(emojiEffectView)
        emojiEffectView.x = emojiEffectViewSource.x
        emojiEffectView.y = emojiEffectViewSource.y
        // With no moveTo, the curve starts at (0, 0) and ends at the destination delta. Offsetting
        // the whole path moves it to start at the source.
        val path = Path().apply {
            quadTo(midpoint.x, midpoint.y, emojiEffectViewDestination.x, emojiEffectViewDestination.y)
            offset(emojiEffectViewSource.x, emojiEffectViewSource.y)
        }
        // This overload drives both X and Y from points along the path.
        val moveAnimator = ObjectAnimator.ofFloat(emojiEffectView, View.X, View.Y, path)
        val enlargeAnimator =
            ObjectAnimator.ofFloat(emojiEffectView, "textSize", 20f, 40f, 30f)
        val showAnimator =
            ObjectAnimator.ofFloat(emojiEffectView, View.ALPHA, 0f, 1f, 0.2f).apply {
                interpolator = FastOutSlowInInterpolator()
            }
        // No duration is set, so all three animators run for the default animator duration.
        val emojiEffectSet =
            AnimatorSet().apply {
                playTogether(moveAnimator, enlargeAnimator, showAnimator)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) = Unit
                    // The flying view is removed first. The count animation then starts only after
                    // the emoji has arrived.
                    override fun onAnimationEnd(animation: Animator) {
                        binding.container.removeView(emojiEffectView)
                        animateCount(count)
                    }

                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationRepeat(animation: Animator) = Unit
                })
            }
        emojiEffectSet.start()
    }

    override fun onEmojiTotalChanged(emoji: String, total: Int) {
        val binding = binding ?: return
        // The ViewPropertyAnimator starts on its own, 1.5 s later, unless animateCount reveals the
        // badge again.
        binding.totalCount.animate()
            .alpha(0f)
            .setStartDelay(1500L)
            .setInterpolator(LinearOutSlowInInterpolator())
        // Sends a single PostCelebration that carries the emoji and its new total.
        viewModel.submitCelebrations(listOf(PostCelebration(emoji, total)))
    }

    override val bindingClass = FragmentCelebrateBinding::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The vibrator is fetched here, before any callback can reach animateCount.
        vibrator = requireActivity().getSystemService<Vibrator>()

        viewModel.bindViewModel(this)
        viewModel.getMessages().collectOnLifecycle {
            bindUiModel(it)
        }
        // Each branch returns a bottom sheet, and any other effect yields null. The safe call
        // therefore shows a sheet only for the two mate effects.
        viewModel.getEffects().collectOnLifecycle { effect ->
            when (effect) {
                is CelebrationViewModel.CelebrationEffect.DisplayMateList -> {
                    navigator.createBottomSheet(effect.action)
                }
                is CelebrationViewModel.CelebrationEffect.DisplayMateProfile -> {
                    navigator.createBottomSheet(effect.profileAction)
                }
                else -> null
            }?.show(parentFragmentManager, "CelebrateViewModel.Action")
        }
    }

    companion object {
        /**
         * Factory that takes no arguments and builds an empty fragment.
         */
        fun create(): CelebrateFragment = CelebrateFragment()

}
}

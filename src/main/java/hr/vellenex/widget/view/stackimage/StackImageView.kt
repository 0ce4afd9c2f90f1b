/*
 * Lays out a horizontal stack of square, overlapping avatar images, with an optional cap on the
 * number of slots and a "+N" text view that stands in for the rest. Callers pass URLs, users or
 * image sources, and every route goes through setImageConfigurations. That method stores the list,
 * reuses or creates image children, trims surplus ones and updates the "+N" view. Images are bound
 * only once avatarSize is known, so onMeasure records the measured height and re-runs
 * setImageConfigurations with the stored list. onLayout then places the squares with the
 * configured overlap, packing them when they fit and spreading them evenly when they don't.
 */
package hr.vellenex.widget.view.stackimage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.analytics.applyImageConfiguration
import app.analytics.intToPx
import resources.DimenResources
import resources.StyleableAttrs
import app.ui.placeholder.ImageSource
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import hr.vellenex.widget.view.superellipse.SuperEllipseImageView
import hr.vellenex.widget.view.superellipse.SuperEllipseTextView
import kotlin.math.max

class StackImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Created once on demand and reused; it is removed and re-added as a child rather than
     * recreated.
     */
    private var remainingView: SuperEllipseTextView? = null
    private var imageConfigurations: List<ImageSource>? = null
    /**
     * Side length in pixels of every child square, taken from the measured height. It stays zero
     * until the first measure, and while it is zero, image binding and the "+N" text are skipped.
     */
    private var avatarSize = 0

    /**
     * -1 means no limit. Otherwise it is the total number of slots, including the one the "+N"
     * text takes when the images overflow.
     */
    var usersLimits = -1
    private var overlap = 0
    /**
     * Zero means the width is not capped.
     */
    private var maxWidth = 0
    private var centered = false

    private fun showRemainingText(numberOfPeople: String?) {
        if (remainingView == null) {
            remainingView = SuperEllipseTextView(context)
        }

        // Guards against adding the same view twice when the text is shown on consecutive updates.
        if (indexOfChild(remainingView) < 0) {
            addView(remainingView)
        }

        remainingView?.setText(numberOfPeople.orEmpty())
    }

    private fun updateCornerRadius(height: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is SuperEllipseImageView) {
                // Stacks at least 56 tall (after intToPx) get a radius of 8; smaller ones get 4.
                child.setCornerRadius(if (height >= 56.intToPx()) 8.intToPx() else 4.intToPx())
            }
        }
    }

    private fun addImageView(): SuperEllipseImageView {
        val imageView = SuperEllipseImageView(context)
        addView(imageView)

        return imageView
    }

    private fun removeRemainingView() {
        remainingView?.let { removeView(it) }
    }

    private fun applyDynamicSize(dynamicSize: Map<Int, Int>, size: Int): Int {
        // The map is keyed by image count and holds heights that go through intToPx. A count with
        // no entry falls back to the map's first value, so a one-entry map applies to every count.
        // layoutParams must already be set, because its height is written directly.
        val height = (dynamicSize[size] ?: dynamicSize.values.first()).intToPx()
        layoutParams = layoutParams.apply {
            this.height = height
        }

        return height
    }

    private fun setRemainingNumberOfPeople(remainingNumberOfPeople: Int) {
        // Before the first measure nothing is shown here; the re-run from onMeasure adds the text
        // later. A count of zero or below removes the text.
        if (avatarSize > 0) {
            if (remainingNumberOfPeople <= 0) {
                removeRemainingView()
            } else {
                showRemainingText("+$remainingNumberOfPeople")
            }
        }
    }

    fun setImageUrls(urls: List<String?>?, dynamicSize: Map<Int, Int>? = null) {
        val images = urls?.map { ImageSource.Url(it) }

        setImageConfigurations(images, dynamicSize)
    }

    /**
     * @param users list of users to display - avatars from this list should be called first, if list
     * grows bigger than visiable space, just move overflown ones to remaining number text view
     * @param totalAvatar total number of participants that are displayed, this includes participants
     * that are not available in users list, placeholders for them are added last
     */
    fun setUsers(
        users: List<DisplayableUser>?,
        totalAvatar: Int,
        dynamicSize: Map<Int, Int>? = null
    ) {
        val images = users?.map { ImageSource.User(it) }
        // totalAvatar must be at least the number of users, since a smaller value gives List a
        // negative size, which throws. The placeholders are null-URL sources appended after the
        // real users.
        val placeholderImages = List(totalAvatar - (users?.size ?: 0)) { ImageSource.Url(null) }

        setImageConfigurations(images.orEmpty() + placeholderImages, dynamicSize)
    }

    fun setImageConfigurations(
        imageConfigurations: List<ImageSource>?,
        dynamicSize: Map<Int, Int>? = null
    ) {
        // Kept so that onMeasure can re-apply the same list once avatarSize is known.
        this.imageConfigurations = imageConfigurations

        val imageConfigurations = imageConfigurations.orEmpty()
        // Runs over the longer of the current children and the new list, so that surplus children
        // left from an earlier, longer list are reached and removed.
        val iterate = max(childCount, imageConfigurations.size)
        val isInfiniteLimitSet = usersLimits == -1
        val listSizeMatchesLimit = imageConfigurations.size == usersLimits

        // Taken out first so the loop's indices line up with the avatar children; the text is
        // re-added after the loop, behind the avatars.
        removeRemainingView()

        for (i in 0 until iterate) {
            // With a limit, one slot is kept for the "+N" text, so only indices below limit - 1
            // get avatars. With a limit of 3 and 5 images, indices 0 and 1 are shown and the text
            // reads +3.
            val showOverflowAvatar = i < usersLimits - 1
            val view = getChildAt(i)

            if ((i < imageConfigurations.size) && (isInfiniteLimitSet || listSizeMatchesLimit || showOverflowAvatar)) {
                // Existing children are reused at the same index; missing ones are appended.
                val imageView = view ?: addImageView()

                if (avatarSize != 0 && imageView is SuperEllipseImageView) {
                    imageView.applyImageConfiguration(imageConfigurations[i], avatarSize)
                }
            } else if (view !== remainingView && view != null) {
                // Every later child is surplus too, so all are removed at once: removing one at a
                // time would shift the next child onto this index and skip it.
                removeViews(i, childCount - i)
            }
        }

        if (usersLimits != -1 && !listSizeMatchesLimit) {
            // A limit of 3 with 2 images gives 0 here, which removes the text; with 5 images it
            // gives 3.
            setRemainingNumberOfPeople(imageConfigurations.size - usersLimits + 1)
        }

        val size = if (!dynamicSize.isNullOrEmpty()) {
            applyDynamicSize(dynamicSize, imageConfigurations.size)
        } else {
            avatarSize
        }

        // A single avatar keeps its own corner radius.
        if (childCount > 1) {
            updateCornerRadius(size)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Each child is a square as tall as this view; vertical padding only offsets it from the
        // top.
        val childHeight = measuredHeight
        val childWidth = childHeight

        val width = (measuredWidth - paddingLeft - paddingRight)
        // Packing is used only while the summed steps are narrower than the content width;
        // otherwise the else branch spreads the children out.
        if ((childCount * (childWidth - overlap)) < width) {
            if (centered) {
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    // Width 200, child 40, overlap 10 and three children give a step of 30 and
                    // lefts of 50, 80 and 110, spanning 50..150 around the midpoint 100. The
                    // odd/even term shifts by half a child or half an overlap to keep the group
                    // centered.
                    val childLeft =
                        (width / 2 + (i - childCount / 2) * (childWidth - overlap)) + (if ((childCount % 2 == 1)) -childWidth else -overlap) / 2

                    child.layout(
                        childLeft,
                        paddingTop,
                        childLeft + childWidth,
                        paddingTop + childHeight
                    )
                }
            } else {
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    // Packed from the left edge, with each child stepping by the child width minus
                    // the overlap.
                    val childLeft = i * (childWidth - overlap)
                    child.layout(
                        childLeft,
                        paddingTop,
                        childLeft + childWidth,
                        paddingTop + childHeight
                    )
                }
            }
        } else {
            // The overlap is ignored here: children are spread so the first starts at paddingLeft
            // and the last ends at the content width. For example, width 100, child 40 and five
            // children give a step of 15.
            val left: Float = ((width - childWidth).toFloat() / (childCount - 1))
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val childLeft = (paddingLeft + i * left).toInt()
                child.layout(
                    childLeft,
                    paddingTop,
                    childLeft + childWidth,
                    paddingTop + childHeight
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        avatarSize = measuredHeight

        // Shrinks the width only when a cap is set and exceeded. Four avatars of 40 with an
        // overlap of 10 need 4 * 30 + 10 = 130; a cap of 150 yields 130, and a cap of 100 yields
        // 100.
        if (maxWidth != 0 && measuredWidth > maxWidth) {
            val neededSize = (childCount * (avatarSize - overlap) + overlap)
            setMeasuredDimension(
                if (maxWidth == 0 || (maxWidth >= neededSize)) neededSize else maxWidth,
                avatarSize
            )
        }

        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            // Every child is measured as an exact avatarSize square.
            val childWMeasureSpec = MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY)
            child.measure(childWMeasureSpec, childWMeasureSpec)
        }

        // Re-binds images now that avatarSize is set, and adds the "+N" text if needed. This call
        // omits dynamicSize, so layout params are not touched during measuring.
        if (imageConfigurations.orEmpty().isNotEmpty() == true) {
            setImageConfigurations(imageConfigurations)
        }
    }

    companion object {}

    /**
     * Placed after the property declarations so their initializers have already run when the
     * edit-mode call below reads usersLimits and the other fields.
     */
    init {
        context.theme.obtainStyledAttributes(attrs, StyleableAttrs.StackImageView, 0, 0).apply {
            try {
                overlap = getDimensionPixelSize(
                    StyleableAttrs.StackImageView_overlap,
                    context.resources.getDimensionPixelSize(DimenResources.defaultOverlap)
                )
                maxWidth = getDimensionPixelSize(StyleableAttrs.StackImageView_maxWidth, 0)
                // Centering is on unless the attribute turns it off.
                centered = getBoolean(StyleableAttrs.StackImageView_centered, true)

                if (isInEditMode) {
                    // Layout previews show 20 placeholder images.
                    setImageUrls(List(20) { null })
                }
            } finally {
                recycle()
            }
        }
    }
}

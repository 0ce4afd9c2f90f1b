package inappmessage

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.analytics.intToPx
import com.google.android.material.snackbar.BaseTransientBottomBar
import hr.vellenex.widget.databinding.InappMessageViewBinding

class InappMessage private constructor(rootView: ViewGroup) {

    private val binding = InappMessageViewBinding.inflate(LayoutInflater.from(rootView.context))
    /**
     * Padding is cleared and the background made transparent, so only the inflated layout is
     * visible.
     */
    private val snackbar: InappSnackbar = InappSnackbar(rootView, binding.root).apply {
        // Remove all the padding from the snackbar and make its background transparent
        view.setPadding(0, 0, 0, 0)
        view.setBackgroundColor(Color.TRANSPARENT)

        // Show the snackbar at the top of the screen
        // Check if we're inside a CoordinatorLayout
        when (val params = view.layoutParams) {
            is CoordinatorLayout.LayoutParams -> {
                params.gravity = Gravity.TOP
                params.topMargin = 30.intToPx()
            }
        }

        // Check if we're inside a plain FrameLayout
        when (val params = view.layoutParams) {
            is FrameLayout.LayoutParams -> {
                params.gravity = Gravity.TOP
                params.topMargin = 30.intToPx()
            }
        }

        // The snackbar is built once here. Later show calls reuse it and the same view.
        setDuration(BaseTransientBottomBar.LENGTH_LONG)
    }

    private val context = binding.root.context

    fun show(
        error: Boolean,
        title: String,
        actionText: String?,
        action: (() -> Unit)?,
    ) {
        // Binding happens before each show, so the icon, colors, title and action from the last
        // call replace the earlier ones.
        binding.bindInappMessage(error, title, actionText, action)
        snackbar.show()
    }

    companion object {
        fun create(rootView: ViewGroup): InappMessage = InappMessage(rootView)
    }
}

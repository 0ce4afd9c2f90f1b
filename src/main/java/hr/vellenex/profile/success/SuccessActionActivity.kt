/*
 * Shows a success screen whose title and message come from intent extras, and reveals the content
 * 500 ms after creation. The action button only closes the activity. Window insets are applied on
 * every dispatch: the status-bar top inset becomes the root's top padding, and the navigation-bar
 * bottom inset becomes the button's bottom margin. With a 24 px status bar and a 48 px navigation
 * bar, the root gets 24 px top padding and the button a 48 px bottom margin.
 */
package hr.vellenex.profile.success

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.analytics.enableEdgeToEdge
import app.analytics.setDebouncedClick
import app.base.ui.BindingActivity
import app.resources2.StringResources.ResourceIds
import hr.vellenex.profile.databinding.ActivitySuccessActionBinding

class SuccessActionActivity : BindingActivity() {

    override val binding: ActivitySuccessActionBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySuccessActionBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Returns the insets unchanged, so child views still receive them after padding is applied
        // here.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            applyWindowInsets(view, windowInsets)
        }

        // A missing extra gives null, which leaves the TextView empty.
        binding.titleText.text = intent.getStringExtra("TITLE_EXTRA")
        binding.messageText.text = intent.getStringExtra("DESCRIPTION_EXTRA")
        binding.actionButton.text = getString(ResourceIds.success_action_button)
        binding.actionButton.setDebouncedClick { finish() }

        // Reveal the content after a short delay
        binding.root.postDelayed({
            // Runs on the main thread 500 ms after posting, once the root is attached.
            binding.iconImage.visibility = View.VISIBLE
            binding.titleText.visibility = View.VISIBLE
            binding.messageText.visibility = View.VISIBLE
            binding.actionButton.show()
        }, 500)

    }

    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the top of the status-bar inset is used; side insets are ignored.
        val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
        val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        updateRootViewPadding(systemBars.top)
        applyNavigationBarPadding(navigationBars.bottom)
        return windowInsets
    }

    /**
     * Only the top padding is replaced, so repeated inset dispatches overwrite it rather than add
     * to it.
     */
    private fun updateRootViewPadding(topInset: Int) {
        binding.root.apply {
            setPadding(
                paddingLeft,
                topInset,
                paddingRight,
                paddingBottom
            )
        }
    }

    private fun applyNavigationBarPadding(bottomInset: Int) {
        val button = binding.actionButton
        // The button's parent must use margin-capable layout params, or this cast throws.
        val layoutParams = button.layoutParams as ViewGroup.MarginLayoutParams

        layoutParams.setMargins(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            layoutParams.rightMargin,
            bottomInset
        )

        // Reassigning the params requests a new layout so the updated margin takes effect.
        button.layoutParams = layoutParams
    }

    companion object
}

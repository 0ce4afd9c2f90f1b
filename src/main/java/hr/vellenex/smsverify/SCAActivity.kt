/*
 * Runs the strong-customer-authentication flow as three fixed pages in a ViewPager2. The page
 * follows the presenter's uiState: NotEnrolled shows the security page, SendSmsState shows the
 * phone page and InputCode shows the code page. A page-change callback hides the toolbar on the
 * first page and sets its title on the other two. Back presses and the toolbar Up button both call
 * cancelActivation() instead of closing the screen directly. One-shot presenter events open help
 * screens.
 */
package hr.vellenex.smsverify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.activation.BaseScaPresenter
import app.activation.GoToHelp
import app.activation.InputCode
import app.activation.NotEnrolled
import app.activation.OpenHelpUrl
import app.activation.SendSmsState
import app.analytics.enableEdgeToEdge
import app.analytics.observeNavigationBarHeight
import app.base.ui.BindingActivity
import app.base.ui.collectWithLifecycle
import app.navigation.Help
import app.navigation.HelpWebView
import app.resources2.StringResources.ResourceIds
import hr.vellenex.sca.databinding.ActivityScaBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class SCAActivity : BindingActivity() {

    /**
     * NONE skips locking, so the binding must only be touched from the main thread.
     */
    override val binding: ActivityScaBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityScaBinding.inflate(layoutInflater)
    }
    private val viewModel: BaseScaPresenter by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // This callback replaces the default back handling, so the activity does not finish on its
        // own when back is pressed.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.cancelActivation()
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val adapter = SCAPagerAdapter(this)
        binding.viewPager.apply {
            this.adapter = adapter
            // Swiping is disabled, so pages change only through the uiState collector below.
            isUserInputEnabled = false
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // These positions must match SCAPagerAdapter. Any other position leaves the
                    // toolbar as it was.
                    when (position) {
                        0 -> binding.toolbar.isVisible = false
                        1 -> {
                            binding.toolbar.isVisible = true
                            binding.toolbar.title = getString(ResourceIds.sca_phone_title)
                        }
                        2 -> {
                            binding.toolbar.isVisible = true
                            binding.toolbar.title = getString(ResourceIds.sca_code_title)
                        }
                    }
                }

            })
        }

        collectWithLifecycle(viewModel.observeEvents()) {
            when (it) {
                is OpenHelpUrl -> {
                    startActivity(activityIntentFactory.intentFor(HelpWebView(it.url, getString(ResourceIds.help_title))))
                }

                // Finishing after starting help keeps this screen out of the back stack.
                GoToHelp -> {
                    startActivity(activityIntentFactory.intentFor(Help(description = ResourceIds.sca_help_message)))
                    finish()
                }
            }
        }
        collectWithLifecycle(viewModel.uiState) { state ->
            binding.viewPager.currentItem = when (state) {
                NotEnrolled -> 0
                is SendSmsState -> 1
                is InputCode -> 2
            }
        }
        // The presenter gets this activity's lifecycle callbacks and is then bound to the
        // activity.
        lifecycle.addObserver(viewModel)
        viewModel.bindViewModel(this)

        // With edge-to-edge enabled, content draws under the navigation bar, so the pager is
        // padded by its height.
        observeNavigationBarHeight { height ->
            binding.viewPager.updatePadding(
                bottom = height
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            viewModel.cancelActivation()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Page order 0, 1 and 2 is what the uiState mapping and the toolbar callback depend on.
     */
    private inner class SCAPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> SecurityFragment.createInstance()
                1 -> PhoneFragment.createInstance()
                2 -> ScaCodeFragment.create()
                else -> throw IllegalArgumentException("Unknown fragment position")
            }
        }
    }

    companion object {
        /**
         * With CLEAR_TOP, if this activity is already in the task, the activities above it are
         * removed when it is started again.
         */
        fun createIntent(context: Context) = Intent(context, SCAActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }
}

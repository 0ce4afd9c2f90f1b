/*
 * Collects an emailed one-time code and hands it back to the caller as the activity result. On
 * creation it calls otpService.resendConfirmation() and hides the resend link for 15 seconds.
 * Tapping the link starts the same cycle again. The submit button becomes enabled once the input
 * holds at least 4 characters. Submitting returns RESULT_OK with the typed text and closes the
 * screen. The main-thread handler is shared by the cooldown and onDestroy, so each new cooldown
 * and teardown clears the pending reveal.
 */
package hr.vellenex.profile.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import app.analytics.enableEdgeToEdge
import app.analytics.hideKeyboard
import app.analytics.setDebouncedClickListener
import app.base.ui.BindingActivity
import app.common.ErrorMessageMapper
import app.profile.SnackbarData
import app.result.Err
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.profile.databinding.ActivityEmailOtpBinding
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.wallet3.UserSessionManager

class EmailOtpActivity : BindingActivity() {

    /**
     * Assigned in onCreate, which must happen before startResendCooldown runs, because the
     * cooldown posts to and clears this handler.
     */
    private lateinit var handler: Handler
    override val binding by lazy(NONE) { ActivityEmailOtpBinding.inflate(layoutInflater) }
    private val otpService: UserSessionManager by inject()
    private val profileService: ErrorMessageMapper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Applies the status bar height as the form's top margin and the navigation bar height as
        // its bottom margin. The insets are returned unconsumed, so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val topInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            val bottomInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            binding.formLayout.updateLayoutParams<FrameLayout.LayoutParams> {
                topMargin = topInsets.top
                bottomMargin = bottomInsets.bottom
            }
            windowInsets
        }
        // Created ahead of the first cooldown call. Otherwise startResendCooldown would read an
        // uninitialized lateinit property and throw.
        handler = Handler(Looper.getMainLooper())
        startResendCooldown()
        binding.otpInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only a minimum length is checked: "123" keeps the button disabled and "1234"
                // enables it. No upper bound or digit check is applied here.
                binding.submitButton.isEnabled = binding.otpInput.length() >= 4
            }

        })
        binding.submitButton.setDebouncedClickListener {
            binding.submitButton.hideKeyboard()
            // The caller reads the code from the "RESULT_DETAILS" extra. The text is passed
            // exactly as typed, without trimming.
            setResult(
                RESULT_OK, Intent().putExtra(
                    "RESULT_DETAILS",
                    binding.otpInput.text.toString()
                )
            )
            finish()
        }
        binding.resendText.setDebouncedClickListener {
            startResendCooldown()
        }
    }

    private fun startResendCooldown() {
        // Runs in lifecycleScope, so the request is cancelled if the activity is destroyed. A
        // failed request shows an error snackbar, while success shows nothing.
        lifecycleScope.launch {
            val result = otpService.resendConfirmation()
            if (result is Err<*>) {
                showSnackbar(
                    SnackbarData(
                        profileService.toMessage(result.error as NetworkError),
                        isError = true
                    )
                )
            }
        }
        // Drops any earlier pending reveal, so repeated taps restart one 15-second timer instead
        // of letting an older timer show the link early.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            binding.resendText.visibility = View.VISIBLE
        }, 15_000)
        // Hidden right away, while the request is still running. INVISIBLE keeps the link's space
        // in the layout.
        binding.resendText.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the pending reveal so it cannot touch views after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    companion object IntentFactory {
        fun createIntent(context: Context) = Intent(context, EmailOtpActivity::class.java)
    }
}

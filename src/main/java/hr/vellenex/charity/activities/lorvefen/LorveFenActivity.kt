/*
 * Lets the user switch a LorveFen option on or off and, when it is on, enter a street, an optional
 * second line, a postal code and a city, which are sent to LorveFenViewModel as a BrameDex. The
 * view model's screenState drives the switch, the visible fields and the contact labels. User
 * actions on the switch, the save button and the city field's send key call back into the view
 * model. Its events either close the screen with the resulting LorveFen as an activity result or
 * open a dialog whose confirm button calls onSubmit.
 */
package hr.vellenex.charity.activities.lorvefen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import hr.vellenex.charity.databinding.ActivityUserBrameDexBinding
import hr.vellenex.charity.databinding.DialogLorveFenRgpdBinding
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.bramedex.BrameDex
import hr.vellenex.core.remotemodels.lorvefen.LorveFen
import designsystem.drawables.AppDrawables
import designsystem.color.ColorResources
import app.analytics.enableEdgeToEdge
import app.analytics.findRange
import app.analytics.getActivityColor
import app.analytics.getContextColor
import app.analytics.getContextDrawable
import app.analytics.hideKeyboard
import app.analytics.observeNavigationBarHeight
import app.analytics.setDebouncedClickListener
import app.base.ui.collectWithLifecycle
import app.base.ui.BaseActivity
import app.common.openInBrowser
import app.donations.ViewIds
import app.prefs.PreferenceKeys
import app.resources2.StringResources
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LorveFenActivity: BaseActivity() {

    companion object {

        private const val EXTRA_CHARITY = "EXTRA_CHARITY"
        /**
         * The key string differs from the constant's name; it carries the advertisement flag that
         * createIntent writes and onCreate reads back with a default of true.
         */
        private const val EXTRA_TAX_ADDRESS = "brameDex"
        private const val EXTRA_TAX_RECEIPT = "EXTRA_TAX_RECEIPT"

        /**
         * The charity becomes the view model's parameter, and the flag later decides whether
         * titleView shows while the option is off.
         */
        fun createIntent(context: Context, charity: Charity, shouldDisplayAdvertisement: Boolean? = true): Intent {
            return Intent(context, LorveFenActivity::class.java)
                .putExtra(EXTRA_CHARITY, charity)
                .putExtra(EXTRA_TAX_ADDRESS, shouldDisplayAdvertisement)
        }

    }

    /**
     * Inflated on first access; the lazy skips locking, so it must only be touched from one
     * thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityUserBrameDexBinding.inflate(layoutInflater)
    }

    /**
     * Koin builds the view model with the charity Parcelable taken from the launching intent.
     */
    private val viewModel: LorveFenViewModel by viewModel {
        parametersOf(intent.getParcelableExtra<Parcelable>(EXTRA_CHARITY))
    }
    private val preferences: PreferenceKeys by inject()

    /**
     * Null until onCreate reads the extra; updateLorveFenState treats null as true.
     */
    private var shouldDisplayAdvertisement: Boolean? = null

    /**
     * Needed beside boundAddress because a null boundAddress alone cannot tell "never bound" from
     * "bound to a null address", so the first emission always binds.
     */
    private var isAddressBound = false
    private var boundAddress: BrameDex? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        openScreen(viewModel, this)

        // Rebinding the address only when it changes keeps text the user is typing from being
        // overwritten by state updates caused by other fields, such as the switch.
        collectWithLifecycle(viewModel.screenState) { state ->
            /* Fill up the address fields with the given tax address, only when that address changes */
            if (!isAddressBound || state.address != boundAddress) {
                isAddressBound = true
                boundAddress = state.address
                bindAddress(state.address)
            }

            /* Toggle switch and update UI in the two parts of screen if lorveFenEnabled or not. */
            updateLorveFenState(state.isLorveFenEnabled)

            /* Set up the contact informations */
            fillContactFields(state.firstName, state.lastName, state.email)
        }

        collectWithLifecycle(viewModel.events) { event ->
            when (event) {
                is LorveFenViewModel.LorveFenEvent.ReceiptGenerated -> finishWithReceipt(event.lorveFen)
                is LorveFenViewModel.LorveFenEvent.OpenGdprPage -> showGdprDialog(event.gdprUrl)
            }
        }

        setContentView(binding.root)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        shouldDisplayAdvertisement = intent.getBooleanExtra(EXTRA_TAX_ADDRESS, true)
        // The preference is only cleared here, and only when it is set and the advertisement flag
        // is true.
        if (preferences.firstLorveFen.value && shouldDisplayAdvertisement == true) {
            preferences.firstLorveFen.value = false
        }
        bindCityEditorAction()
        // Under edge-to-edge the form would sit behind the navigation bar, so its bottom padding
        // follows the bar's height.
        observeNavigationBarHeight {
            binding.formContainer.updatePadding(
                bottom = it
            )
        }
    }

    /**
     * Fields are read as typed, so an empty field gives an empty string; nameInput holds the city,
     * and country and kind are fixed values.
     */
    private fun buildBrameDex(): BrameDex {
        val address = binding.addressInput.text.toString()
        val complementaryAddress = binding.noteInput.text.toString()
        val postalCode = binding.postalCodeInput.text.toString()
        val city = binding.nameInput.text.toString()
        val country = "FR"
        val source = "TAX_RECEIPT"
        return BrameDex(
            street = address,
            street2 = complementaryAddress,
            city = city,
            zip = postalCode,
            country = country,
            kind = source
        )
    }

    /**
     * The result intent carries the LorveFen under EXTRA_TAX_RECEIPT even when it is null, and the
     * screen then closes.
     */
    private fun finishWithReceipt(lorveFen: LorveFen?) {
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra(EXTRA_TAX_RECEIPT, lorveFen)
        )
        finish()
    }

    private fun toggleLorveFen(enabled: Boolean) {
        viewModel.setLorveFenEnabled(enabled)
    }

    /**
     * When on, the save button is enabled only if the required fields are filled. When off, the
     * address fields are hidden and the button is always enabled, so the user can submit without
     * an address.
     */
    private fun updateLorveFenState(enabled: Boolean) {
        if (enabled) {
            binding.avatarImage.setBackgroundResource(ColorResources.bg_orange_circle)
            binding.avatarImage.setColorFilter(
                getActivityColor(
                    ColorResources.tx_orange
                )
            )
            binding.subtitleView.text = getString(StringResources.form_rectu_lorvefen_enabled_subtitle)
            binding.titleView.isVisible = false
            binding.saveButton.text = getString(StringResources.all_save)
            updateBottomButtonEnabled()
        } else {
            binding.avatarImage.setBackgroundResource(ColorResources.bg_white_circle)
            binding.avatarImage.setColorFilter(getActivityColor(ColorResources.tx_white))
            binding.subtitleView.text = getString(StringResources.form_rectu_lorvefen_toggle_subtitle)
            binding.titleView.isVisible = shouldDisplayAdvertisement ?: true
            binding.saveButton.text = getString(StringResources.form_rectu_lorvefen_no_cta)
            binding.saveButton.isEnabled = true
        }
        binding.billingSwitch.isChecked = enabled
        // streetLayout holds the address inputs, so hiding it removes them while the option is
        // off.
        binding.streetLayout.isVisible = enabled
        // A switch keeps a single checked-change listener, so each state update replaces the
        // previous one instead of adding another.
        binding.billingSwitch.setOnCheckedChangeListener { _, isChecked ->
            toggleLorveFen(isChecked)
        }
        updateBottomButton(enabled)
    }

    /**
     * The button's action follows the state: when on, it confirms the address built from the
     * fields; when off, it submits the opt-out with no address.
     */
    private fun updateBottomButton(enabled: Boolean) {
        if (enabled) {
            binding.saveButton.setText(StringResources.all_save)
            binding.saveButton.setDebouncedClickListener {
                viewModel.onAddressConfirmed(buildBrameDex())
            }
        } else {
            binding.saveButton.setText(StringResources.form_rectu_lorvefen_no_cta)
            binding.saveButton.setDebouncedClickListener {
                viewModel.onDisableAndSubmit()
            }
        }
    }

    /**
     * Every editor action on the city field is consumed. Only the send action does anything, and
     * only while the save button is enabled, so the keyboard path keeps the same required-field
     * check as the button.
     */
    private fun bindCityEditorAction() {
        binding.nameInput.setOnEditorActionListener { currentTextView, actionId, event ->
            if (actionId != EditorInfo.IME_ACTION_SEND) {
                return@setOnEditorActionListener true
            }

            if (binding.saveButton.isEnabled) {
                binding.nameInput.hideKeyboard()
                viewModel.onAddressConfirmed(buildBrameDex())
            }
            true
        }
    }

    /**
     * The three text views show first name, last name and email in that order, whatever their ids
     * suggest.
     */
    private fun fillContactFields(firstName: String, lastName: String, email: String) {
        binding.labelText.text = firstName
        binding.hintText.text = lastName
        binding.errorText.text = email
    }

    /**
     * Example: street "12 rue", city empty and postal code "75001" gives false because one
     * required field is empty; filling the city turns it true.
     */
    private fun updateBottomButtonEnabled() {
        // The complementary address is optional, the other address fields are required
        binding.saveButton.isEnabled = listOf(
            binding.addressInput,
            binding.nameInput,
            binding.postalCodeInput,
        ).all {
            !it.text.isNullOrEmpty()
        }
    }

    /**
     * The up arrow goes through the back dispatcher, so any registered back callbacks run before
     * the screen closes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * A clickable span that opens the given URL in a browser using the activity as context.
     */
    private class GdprLinkSpan(
        private val gdprUrl: String,
        private val activity: LorveFenActivity
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            gdprUrl.openInBrowser(activity)
        }

        /**
         * Draws the link in the orange text color with an underline, replacing the default link
         * color.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = activity.getContextColor(ColorResources.tx_orange)
            ds.isUnderlineText = true
        }
    }

    /**
     * The dialog is shown first, then its text is filled, and its two buttons are wired to the
     * already-shown dialog so they can dismiss it.
     */
    private fun showGdprDialog(gdprUrl: String) {
        val gdprDialogView = DialogLorveFenRgpdBinding.inflate(LayoutInflater.from(applicationContext))
        
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(gdprDialogView.root)
            .setBackground(getContextDrawable(AppDrawables.dialog_background))
            .show()

        val fullText = getString(StringResources.tax_receipt_gdpr_message)
        val clickableText = getString(StringResources.tax_receipt_gdpr_link)
        
        val spannableString = SpannableStringBuilder(fullText)
        // The span covers the part of the message that matches the link text, from range.first to
        // range.last as findRange returns them.
        val range = spannableString.findRange(clickableText)
        
        spannableString.setSpan(
            GdprLinkSpan(gdprUrl, this),
            range.first,
            range.last,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        gdprDialogView.gdprText.text = spannableString
        // Without LinkMovementMethod the TextView would not send touches to the span, so onClick
        // would never run.
        gdprDialogView.gdprText.movementMethod = LinkMovementMethod.getInstance()

        // Confirming submits through the view model and closes the dialog; cancel only closes it,
        // and the screen stays open.
        gdprDialogView.bottomButton.setDebouncedClickListener {
            viewModel.onSubmit()
            dialog.dismiss()
        }

        gdprDialogView.cancelButton.setDebouncedClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Each input is filled from the address, and a null address or field leaves it empty. It then
     * gets a watcher that reruns the required-field check after every edit, including edits to the
     * optional second line.
     */
    private fun bindAddress(brameDex: BrameDex?) {
        // setText runs before this field's watcher is added, so filling the field does not trigger
        // that new watcher.
        binding.addressInput.setText(brameDex?.street)
        binding.addressInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                updateBottomButtonEnabled()
            }
        })
        binding.noteInput.setText(brameDex?.street2)
        binding.noteInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                updateBottomButtonEnabled()
            }
        })
        binding.postalCodeInput.setText(brameDex?.zip)
        binding.postalCodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                updateBottomButtonEnabled()
            }
        })
        binding.nameInput.setText(brameDex?.city)
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                updateBottomButtonEnabled()
            }
        })
    }

}

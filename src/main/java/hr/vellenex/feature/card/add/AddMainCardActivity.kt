/*
 * Runs a step-by-step add-card flow in a ViewPager2 whose pages are chosen from view-model flags.
 * The page count and the mapping from pager position to page are recomputed from
 * AddMainCardViewModel on every call, so the adapter, the button handler and updatePageUi agree on
 * which page is shown. The bottom button moves through the pages and, on the last one, submits the
 * order. The view model's loading state, card state and engraving events then set whether the
 * button is enabled, the activity result and the engraving dialog.
 */
package hr.vellenex.feature.card.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import engravecard.EngraveCardDialogFragment
import engraving.EngravingFragment
import hr.vellenex.feature.card.databinding.CardActivityAddMainCardBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pagerext.goToPreviousPage
import app.resources2.StringResources as Strings
import viewext.doOnBottomInset
import viewext.setDebouncedClickListener
import viewext.setupWindow
import baseui.BaseActivity
import carddesign.CardDesignFragment

class AddMainCardActivity : BaseActivity() {

    companion object {

        /**
         * Packs the card type under the CARD_TYPE key, which the view model parameters below read
         * back and the result intent reuses.
         */
        fun createIntent(context: Context, cardType: CardType): Intent = Intent(
            context,
            AddMainCardActivity::class.java,
        ).putExtra("CARD_TYPE", cardType)
    }

    override val binding by lazy(LazyThreadSafetyMode.NONE) { CardActivityAddMainCardBinding.inflate(layoutInflater) }
    /**
     * The extra is read as a plain Parcelable and handed to Koin as a parameter; it is null when
     * the intent lacks the key.
     */
    private val viewModel by viewModel<AddMainCardViewModel> {
        parametersOf(intent.getParcelableExtra<Parcelable>("CARD_TYPE"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        setSupportActionBar(binding.toolbar)
        // Back steps to the previous page, and the activity closes only when goToPreviousPage
        // returns false.
        onBackPressedDispatcher.addCallback {
            if (!binding.pager.goToPreviousPage())
                finish()
        }

        // The bottom inset becomes the button's bottom margin while its other three margins stay
        // as they are.
        binding.root.doOnBottomInset { bottom ->
            binding.button.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(leftMargin, topMargin, rightMargin, bottom)
            }
        }

        binding.pager.adapter = CardPagerAdapter(this)
        // Swiping is off, so pages change only through the button and the back handling.
        binding.pager.isUserInputEnabled = false
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePageUi(position)
            }
        })
        binding.button.setDebouncedClickListener {
            // On the last page the order is submitted instead of advancing. For example, with only
            // the design page enabled pageCount is 1, so the first press submits.
            if (binding.pager.currentItem == pageCount - 1)
                viewModel.submitCardOrder()
            else
                binding.pager.setCurrentItem(binding.pager.currentItem + 1)
        }

        viewModel.isLoading.observe(this) { loading ->
            binding.button.isEnabled = !loading
        }
        // A null success means there is no outcome yet. True finishes with RESULT_OK and the card
        // type, and false finishes with RESULT_CANCELED.
        viewModel.cardState.observe(this) { state ->
            state.success?.let { success ->
                if (success) {
                    setResult(RESULT_OK, Intent().putExtra("CARD_TYPE", state.cardType))
                } else {
                    setResult(RESULT_CANCELED)
                }
                finish()
            }
        }
        // Only ShowEngravingScreen events are acted on; the dialog gets the event's design and the
        // ENGRAVE_CARD tag.
        viewModel.engravingEvents.collectFlow { event ->
            if (event is AddMainCardViewModel.ViewEvent.ShowEngravingScreen) {
                EngraveCardDialogFragment.newInstance(event.design).show(supportFragmentManager, "ENGRAVE_CARD")
            }
        }

        // Sets the first page's title and button text directly rather than relying on the page
        // callback.
        updatePageUi(0)
    }

    // Shifts the position past the first page when that page is not shown
    private fun adjustPosition(position: Int) = position + if (viewModel.isFeatureEnabledForCard()) 0 else 1

    /**
     * Counts the true flags, so the result ranges from 0 to 3. For example, feature disabled with
     * both physical checks true gives 2 pages.
     */
    val pageCount: Int
        get() = listOf(
            viewModel.isFeatureEnabledForCard(),
            viewModel.isPhysical(),
            viewModel.isPhysicalCard(),
        ).count { it }

    private inner class CardPagerAdapter(
        fa: FragmentActivity
    ) : FragmentStateAdapter(fa) {

        override fun getItemCount(): Int = pageCount

        override fun createFragment(position: Int): Fragment {
            // Positions pass through adjustPosition. In the 2-page example, positions 0 and 1
            // become 1 and 2, giving the engraving and shipping pages.
            return when (adjustPosition(position)) {
                0 -> CardDesignFragment.newInstance()
                1 -> EngravingFragment.newInstance()
                2 -> CardShippingFragment.newInstance()
                else -> CardSummaryFragment.newInstance()
            }
        }
    }

    private fun updatePageUi(position: Int) {
        // Uses the same shifted index as createFragment so the texts match the page shown; an
        // index outside 0..3 leaves the texts unchanged.
        when (adjustPosition(position)) {
            0 -> {
                binding.toolbar.setTitle(getString(Strings.cardDesignTitle))
                binding.button.text = getString(Strings.cardDesignButton)
            }
            1 -> {
                binding.toolbar.setTitle(getString(Strings.engravingTitle))
                binding.button.text = getString(Strings.engravingButton)
            }
            2 -> {
                binding.toolbar.setTitle(getString(Strings.shippingTitle))
                binding.button.text = getString(Strings.shippingButton)
            }
            3 -> {
                binding.toolbar.setTitle(getString(Strings.summaryTitle))
                binding.button.text = getString(Strings.summaryButton)
            }
        }
    }
}

/*
 * Shows one IsrSelectionFragment in a FragmentContainerView built in code, and copies the two
 * boolean intent extras into that fragment's arguments. createIntent writes the same two keys that
 * onCreate reads, and both default to true on each side.
 */
package hr.vellenex.feature.isr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import app.base.ui.BaseActivity
import app.analytics.enableEdgeToEdge

class IsrSelectionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setContentView(FragmentContainerView(this).apply {
            // After recreation, super.onCreate has already restored the fragment, so its container
            // id is reused to keep it attached to the new view; a fresh id is generated only on
            // first launch.
            id = supportFragmentManager.fragments.firstOrNull { it is IsrSelectionFragment }?.id
                ?: View.generateViewId()
            // Adds the fragment only when nothing sits at that id, so recreation never stacks a
            // second copy.
            if (supportFragmentManager.findFragmentById(id) == null) supportFragmentManager.commit {
                add(
                    id, IsrSelectionFragment.createInstance(
                        withBackButton = intent.getBooleanExtra("WITH_BACK_BUTTON_ARG", true),
                        canSkipList = intent.getBooleanExtra("CAN_SKIP_LIST_ARG", true)
                    )
                )
            }
        })
    }

    companion object {
        /**
         * The extra keys must match the strings read in onCreate.
         */
        fun createIntent(context: Context, withBackButton: Boolean = true, canSkipList: Boolean = true) =
            Intent(context, IsrSelectionActivity::class.java).apply {
                putExtra("WITH_BACK_BUTTON_ARG", withBackButton)
                putExtra("CAN_SKIP_LIST_ARG", canSkipList)
            }
    }
}

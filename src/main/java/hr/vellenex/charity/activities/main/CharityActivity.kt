/*
 * Hosts the charity screen in an activity. onCreate turns on edge-to-edge drawing, then puts a
 * CharityFragment with a back button, tagged CHARITY_TAG, into the binding's fragment container in
 * place of whatever was there.
 */
package hr.vellenex.charity.activities.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.base.ui.BindingActivity
import hr.vellenex.charity.databinding.ActivityCharityBinding
import app.analytics.enableEdgeToEdge

class CharityActivity : BindingActivity() {

    override val binding: ActivityCharityBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCharityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // This replace runs on every onCreate, including when savedInstanceState is non-null, so
        // each call installs a new fragment instance.
        transaction.replace(
            binding.fragmentContainer.id,
            CharityFragment.create(withBackButton = true),
            "CHARITY_TAG"
        )
        transaction.commit()
    }

    companion object {
        /**
         * The intent carries no extras, because the back button is set by onCreate rather than
         * passed in.
         */
        fun createIntent(context: Context) = Intent(context, CharityActivity::class.java)
    }
}

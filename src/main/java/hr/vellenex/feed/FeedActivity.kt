package hr.vellenex.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.ui.BindingActivity
import hr.vellenex.feed.databinding.ActivityFeedBinding

/**
 * The colleague feed on its own screen (the navigation hub's feed destination), with a back button.
 */
class FeedActivity : BindingActivity() {

    override val binding: ActivityFeedBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFeedBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the feed itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.fragmentContainer.id, FeedFragment.newInstance(withBackButton = true))
                .commit()
        }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, FeedActivity::class.java)
    }
}

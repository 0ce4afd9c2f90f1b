/*
 * Opens the support screen through ZendeskManager on every resume, then finishes at once, so this
 * activity shows no screen of its own.
 */
package hr.vellenex.help

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.di.owners.getKoinScope
import app.ui.ids.ZendeskManager

class HelpAndContactLauncherActivity : AppCompatActivity() {
    /**
     * Resolved from the Koin scope on its first use in onResume.
     */
    private val contactLauncher: ZendeskManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(ZendeskManager::class, null, null)
    }

    override fun onResume() {
        super.onResume()
        contactLauncher.showSupport(this)
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, HelpAndContactLauncherActivity::class.java)
    }
}

/*
 * Shows the about screen, supplying the app version text and the click handlers that open the
 * company website, the store listing, social network pages and back navigation. The screen content
 * comes from Content, which passes the version string and the handlers to the composable; each
 * handler opens an external page through a browser helper or an intent. onCreate only adds
 * edge-to-edge display after the base setup.
 */
package hr.vellenex.profile.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.content.pm.PackageInfoCompat
import app.base.activity.ScaffoldActivity
import app.common.AppIntents
import app.common.getPackageInfoCompat
import app.common.openInBrowser
import profile.about.SocialNetwork
import app.analytics.enableEdgeToEdge
import app.logging.Logger
import resource.R
import app.about.ui.aboutScreen as AboutScreen
import app.toast.SheetContentHost

class AboutActivity : ScaffoldActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, AboutActivity::class.java)
    }

    override val route = "about"

    /**
     * Recomputed on every read: the installed package's version name and its long version code,
     * turned into text, fill the two arguments of the format resource.
     */
    private val appVersionInfo: String
        get() {
            val packageInfo =
                packageManager.getPackageInfoCompat(application.packageName, 0)

            val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)

            return getString(
                R.string.about_version_format,
                packageInfo.versionName,
                versionCode.toString()
            )
        }

    private fun openFacebook() {
        openInBrowser(getString(R.string.url_facebook), this)
    }

    private fun openInstagram() {
        val uri = Uri.parse(getString(R.string.url_instagram))
        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)
        // Restricting the intent to the Instagram package makes startActivity throw
        // ActivityNotFoundException when that app is missing. The catch then logs the exception
        // and sends the same URI without a package, so any app that handles it can open the page.
        instagramIntent.setPackage(getString(R.string.instagram_package_name))
        try {
            startActivity(instagramIntent)
        } catch (e: ActivityNotFoundException) {
            Logger.logException(e)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun startPlayStoreActivity() {
        AppIntents.openStoreListing(this)
    }

    /**
     * FACEBOOK, TWITTER and INSTAGRAM each map to their own opener; any other value does nothing.
     */
    private fun startSocialNetwork(socialNetwork: SocialNetwork) {
        when (socialNetwork) {
            SocialNetwork.FACEBOOK -> openFacebook()
            SocialNetwork.TWITTER -> openTwitter()
            SocialNetwork.INSTAGRAM -> openInstagram()
            else -> {} // Fall silently
        }
    }

    private fun startCompanyWebsite() {
        openInBrowser(getString(R.string.url_company_website), this)
    }

    private fun openTwitter() {
        openInBrowser(getString(R.string.url_twitter), this)
    }

    @Composable
    override fun SheetContentHost.Content() {
        AboutScreen(
            appVersionInfo,
            ::startCompanyWebsite,
            ::startPlayStoreActivity,
            ::startSocialNetwork,
            onBackPressedDispatcher::onBackPressed
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }
}

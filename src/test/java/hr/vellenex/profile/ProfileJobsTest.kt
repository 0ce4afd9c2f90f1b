package hr.vellenex.profile

import android.app.Application
import android.os.Looper
import hr.vellenex.client.R
import Pd.BaseNotificationSettingsViewModel
import hr.vellenex.client.startAppKoin
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.content.Intent
import hr.vellenex.profile.about.AboutActivity
import hr.vellenex.profile.privacy.PrivacySettingsActivity
import hr.vellenex.core.sdkorchestrastor.SDKComplianceActivity
import app.wallet3.ConfigurationRepository
import hr.vellenex.profile.manage.ManageProfileActivity
import hr.vellenex.profile.user.EditUserProfileActivity
import hr.vellenex.profile.appearance.AppearanceActivity
import hr.vellenex.profile.appearance.AppearanceViewModel
import appearance.AppIcon
import app.coreui.utils.ThemeMode
import android.content.ComponentName
import android.content.pm.PackageManager
import app.prefs.PreferenceKeys
import app.navigation.MateProfileArgs
import app.profile.nav.ProfileNavigator
import hr.vellenex.profile.user.EmailOtpActivity
import hr.vellenex.feature.notifications.NotificationActivity
import hr.vellenex.profile.password.EditPasswordActivity
import hr.vellenex.profile.password.EditPasswordViewModel
import hr.vellenex.client.StartApp
import hr.vellenex.client.configurationJson
import hr.vellenex.profile.notificationcenter.NotificationCenterActivity
import hr.vellenex.profile.success.SuccessActionActivity
import hr.vellenex.profile.user.incognito.IncognitoBaseViewModel
import hr.vellenex.profile.user.incognito.ManageIncognitoActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.profile.feature.ManageProfileFeatureDescriptor
import app.resources2.StringResources
import app.result.Ok
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Profile and notification jobs through their screens and view models as the app's Koin modules (ProviderRegistry)
 * build them, with the environment's server URL pointed at a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileJobsTest {
    private val server = MockWebServer()
    private val routes = mutableMapOf<String, String>()
    private val ana = User(1, "ana@example.com", "u1", null, "Ana", "Horvat", null, null, null, null, null, false, null, companies = null, cgps = null)

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                routes["${request.method} ${request.requestUrl!!.encodedPath}"]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404)
        }
        // The environment's setting (environment_server_url) points at the server, on a free port of this machine.
        server.start()
        // Installed by no store (Robolectric knows no install source until one is set).
        RuntimeEnvironment.getApplication().let { shadowOf(it.packageManager).setInstallSourceInfo(it.packageName, null, null) }
        startAppKoin(server)
    }


    /** Clicks the Compose element whose text (or whose child's text) is [label]. */
    private fun click(activity: android.app.Activity, label: String) {
        assertTrue(label, StartApp.click(activity, label))
        frame()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * Runs what the main looper has due, a bounded number of tasks. A Compose frame under Robolectric moves the clock on
     * and posts the next one, so while an endless animation runs (the loading placeholders' shimmer, shown as long as
     * a server answer is awaited) idle() never returns; this returns, and the caller polls again.
     */
    private fun frame() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(500) { if (looper.isIdle) return; looper.runOneTask() }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            frame()
            Thread.sleep(20)
        }
    }

    /** All requests the server got so far, as "METHOD path body". */
    private fun requests(): List<String> = buildList {
        while (true) {
            val r = server.takeRequest(200, TimeUnit.MILLISECONDS) ?: break
            add("${r.method} ${r.requestUrl!!.encodedPath} ${r.body.readUtf8()}")
        }
    }

    /** The profile tab shows the user, the settings and support menu, and its logout item signs out. */
    @Test
    @Config(qualifiers = "h1600dp") // a screen tall enough for the whole menu, down to the logout item
    fun profileTabShowsTheUserAndItsMenuAndLogsOut() {
        val session = GlobalContext.get().get<UserSessionManager>()
        runBlocking { session.saveUser(ana) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ProfileFragment()).commitNow()
        waitUntil { "Ana Horvat" in StartApp.screenText(activity) }
        val strings = activity.resources
        assertTrue(StartApp.screenText(activity).toString(), StartApp.screenText(activity).containsAll(listOf("Ana Horvat",
            strings.getString(StringResources.settingsHeader), strings.getString(ManageProfileFeatureDescriptor.titleRes),
            strings.getString(StringResources.supportHeader), strings.getString(StringResources.ResourceIds.logout))))

        click(activity, strings.getString(StringResources.ResourceIds.logout))
        assertEquals(null, runBlocking { session.observeUser().first() })
    }

    /** The password screen shows the account's e-mail; the bot check's token sends the reset mail, and it says so. */
    @Test
    fun editPasswordSendsTheResetMailForTheAccount() {
        routes["POST /api/v0/password/recover"] = "{}"
        runBlocking { GlobalContext.get().get<UserSessionManager>().saveUser(ana) }
        val activity = Robolectric.buildActivity(EditPasswordActivity::class.java).setup().get()
        waitUntil { "ana@example.com" in StartApp.screenText(activity) }

        activity.getViewModel<EditPasswordViewModel>().onRecaptchaResult(Ok("captcha-token"))
        val success = activity.getString(StringResources.edit_password_success)
        waitUntil { success in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), success in StartApp.screenText(activity))
        val body = requests().single { it.startsWith("POST /api/v0/password/recover") }
        assertTrue(body, body.contains("\"email\":\"ana@example.com\"") && body.contains("captcha-token"))
    }

    @Test
    fun notificationSettingsShowTheServersTypesAndSendAChangedSwitch() {
        routes["GET /api/v0/user_notifications_preferences/configuration"] =
            """{"notifications_preferences":[{"id":"praise","name":"Praises","description":"When a colleague praises you"}]}"""
        routes["GET /api/v0/user_notifications_preferences"] =
            """{"user_notifications_preferences":[{"id":"praise","mobile_pushes":true,"emails":false}]}"""
        routes["PUT /api/v0/user_notifications_preferences"] = "{}"
        val controller = Robolectric.buildActivity(NotificationCenterActivity::class.java).setup()
        val activity = controller.get()
        val viewModel = activity.getViewModel<BaseNotificationSettingsViewModel>()
        waitUntil { "Praises" in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), "When a colleague praises you" in StartApp.screenText(activity))
        val praise = viewModel.settings.value.single()
        assertEquals(listOf("Praises", "When a colleague praises you"), listOf(praise.name, praise.description))
        assertEquals(listOf(true, false), listOf(praise.mobilePushesSwitch.prefValue, praise.emailsSwitch.prefValue))

        val before = requests()
        praise.emailsSwitch.onChanged("praise", true)
        waitUntil { server.requestCount >= before.size + 3 && !viewModel.loading.value }
        val put = requests().single { it.startsWith("PUT") }
        assertTrue(put, put.contains("\"praise\"") && put.contains("\"emails\":true"))
        assertEquals(false, viewModel.loading.value)

        // A failed update (the PUT has no route now, so the server answers 404) shows the error.
        routes.remove("PUT /api/v0/user_notifications_preferences")
        praise.mobilePushesSwitch.onChanged("praise", false)
        val error = activity.getString(StringResources.ResourceIds.Misc.Error)
        waitUntil { error in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), error in StartApp.screenText(activity))
        // Ended, so that a later theme change does not re-create it against this test's stopped server.
        controller.pause().stop().destroy()
        frame()
    }

    @Test
    fun incognitoSwitchSendsTheAnonymousModeAndShowsTheServersAnswer() {
        routes["GET /api/v0/mates/me"] = """{"mate":{"id":"m1","privacy":{"event_mode":"PUBLIC"}}}"""
        routes["PUT /api/v0/mates"] = """{"mate":{"id":"m1","privacy":{"event_mode":"ANONYMOUS"}}}"""
        val activity = Robolectric.buildActivity(ManageIncognitoActivity::class.java).setup().get()
        val viewModel = activity.getViewModel<IncognitoBaseViewModel>()
        waitUntil { !viewModel.screenStateFlow.value.isLoading }
        assertEquals(IncognitoBaseViewModel.ScreenState(isIncognito = false, isLoading = false), viewModel.screenStateFlow.value)

        val before = requests()
        viewModel.onIncognitoStatusChanged(true)
        waitUntil { viewModel.screenStateFlow.value.isIncognito && !viewModel.screenStateFlow.value.isLoading }
        assertTrue(before.toString(), "GET /api/v0/mates/me " in before)
        assertEquals(listOf("PUT /api/v0/mates {\"event_mode\":\"ANONYMOUS\"}"), requests())
        assertEquals(IncognitoBaseViewModel.ScreenState(isIncognito = true, isLoading = false), viewModel.screenStateFlow.value)
    }

    @Test
    fun successScreenShowsTheGivenTextsAndClosesOnItsButton() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SuccessActionActivity::class.java)
            .putExtra("TITLE_EXTRA", "Password changed").putExtra("DESCRIPTION_EXTRA", "All set")
        val controller = Robolectric.buildActivity(SuccessActionActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        val activity = controller.get()
        assertTrue(StartApp.screenText(activity).containsAll(listOf("Password changed", "All set")))

        activity.findViewById<com.almetix.designsystem.interop.DSButtonView>(app.donations.ViewIds.a)!!.onClick()
        assertTrue(activity.isFinishing)
    }

    /** The notifications list shows the server's notification; a tap on the unread row marks it read there. */
    @Test
    fun notificationsListShowsTheServersNotificationAndATapMarksItRead() {
        // The server pages backwards: it answers the notification to a page that starts after it was created.
        val createdAt = java.time.OffsetDateTime.parse("2026-01-01T10:00:00Z")
        val routed = server.dispatcher
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = request.requestUrl!!.let { url ->
                if (url.encodedPath != "/api/v0/in_app_notifications") return routed.dispatch(request)
                val page = if (java.time.OffsetDateTime.parse(url.queryParameter("before")).isAfter(createdAt))
                    """{"id":"n1","template_name":"neobank_kyc_validated_to_issuer","type":"kyc",""" +
                        """"created_at":"$createdAt","payload":{"user":{"uuid":"u1"}}}""" else ""
                MockResponse().setBody("""{"in_app_notifications":[$page]}""")
            }
        }
        routes["PUT /api/v0/in_app_notifications/mark_as_read"] = "{}"
        routes["GET /api/v0/in_app_notifications/count"] = """{"count":0}"""
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val validated = activity.getString(StringResources.ResourceIds.kycValidatedText)
        waitUntil { validated in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), validated in StartApp.screenText(activity))

        click(activity, validated)
        val seen = mutableListOf<String>()
        waitUntil { seen += requests(); seen.any { it.startsWith("PUT") } }
        assertEquals(listOf("PUT /api/v0/in_app_notifications/mark_as_read {\"in_app_notification_ids\":[\"n1\"]}"),
            seen.filter { it.startsWith("PUT") })
    }

    /** The profile edit's re-authentication: the e-mail code screen asks the server for a code, and hands the typed code back. */
    @Test
    fun emailOtpAsksForACodeAndHandsTheTypedCodeBack() {
        routes["POST /api/v0/users/me/confirmation_code"] = "{}"
        val activity = Robolectric.buildActivity(EmailOtpActivity::class.java).setup().get()
        val seen = mutableListOf<String>()
        waitUntil { seen += requests(); seen.any { it.startsWith("POST /api/v0/users/me/confirmation_code") } }
        assertTrue(seen.toString(), seen.any { it.startsWith("POST /api/v0/users/me/confirmation_code") })
        assertEquals(false, activity.binding.submitButton.isEnabled)

        activity.binding.otpInput.setText("4821")
        // The button ignores taps in its first 600 ms of clock (the debounce starts at time 0).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        activity.binding.submitButton.performClick()
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("4821", shadowOf(activity).resultIntent.getStringExtra("RESULT_DETAILS"))
    }

    /** The profile sheet the navigator opens for a colleague's uuid loads the colleague and shows the name. */
    @Test
    fun navigatorsProfileSheetShowsTheColleagueLoadedByUuid() {
        routes["GET /api/v0/mates/m2"] = """{"mate":{"id":"m2","first_name":"Iva","last_name":"Kovač"}}"""
        routes["GET /api/v0/mates/m2/events"] = """{"events":[]}"""
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = ProfileNavigator(activity, GlobalContext.get().get()).userProfileSheetLauncher(MateProfileArgs(uuid = "m2")).getBottomSheet()
        sheet.show(activity.supportFragmentManager, "MateProfileBottomSheet")
        fun texts(): List<String> {
            val texts = mutableListOf<String>()
            fun walk(node: SemanticsNode) { node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }; node.children.forEach(::walk) }
            fun walk(view: android.view.View) {
                if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
                if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            sheet.dialog?.window?.decorView?.let(::walk)
            return texts
        }
        waitUntil { "Iva Kovač" in texts() }
        assertTrue(texts().toString(), "Iva Kovač" in texts())
    }

    /** The appearance screen saves the chosen theme and switches the launcher icon's activity alias. */
    @Test
    fun appearanceSavesTheThemeAndSwitchesTheIconAlias() {
        val activity = Robolectric.buildActivity(AppearanceActivity::class.java).setup().get()
        val viewModel = activity.getViewModel<AppearanceViewModel>()
        viewModel.setTheme(ThemeMode.DARK)
        assertEquals("DARK", GlobalContext.get().get<PreferenceKeys>().themeState().value)

        viewModel.selectIcon(viewModel.state.value.appIcons.single { it.appIconConfiguration == AppIcon.PINK })
        waitUntil { viewModel.state.value.appIcons.single { it.isSelected }.appIconConfiguration == AppIcon.PINK }
        fun state(alias: String) = activity.packageManager.getComponentEnabledSetting(ComponentName(activity, "hr.vellenex.client.$alias"))
        assertEquals(listOf(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
            listOf(state("SplashActivityPink"), state("SplashActivityDefault")))
    }

    /** Managing the profile lists the edit-profile and password rows, and the edit row opens the edit screen. */
    @Test
    fun manageProfileListsItsRowsAndOpensTheEditScreen() {
        runBlocking { GlobalContext.get().get<UserSessionManager>().saveUser(ana) }
        val activity = Robolectric.buildActivity(ManageProfileActivity::class.java).setup().get()
        val edit = activity.getString(StringResources.ResourceIds.EditProfileTitle)
        val password = activity.getString(StringResources.ResourceIds.PasswordTitle)
        waitUntil { StartApp.screenText(activity).containsAll(listOf(edit, password)) }
        assertTrue(StartApp.screenText(activity).toString(), StartApp.screenText(activity).containsAll(listOf(edit, password)))

        click(activity, edit)
        assertEquals(EditUserProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The privacy screen opens the configuration's terms of use, and its privacy item opens the consent centre. */
    @Test
    fun privacySettingsOpenTheTermsOfUseAndTheConsentCentre() {
        routes["GET /api/v0/configuration"] = """{"configuration":${configurationJson()}}"""
        runBlocking { GlobalContext.get().get<ConfigurationRepository>().refreshConfiguration() }
        val activity = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup().get()
        frame()

        click(activity, activity.getString(StringResources.ResourceIds.privacy_settings_terms_of_use))
        assertEquals("https://example.com/terms_of_use", shadowOf(activity).nextStartedActivity.dataString)
        click(activity, activity.getString(StringResources.ResourceIds.privacy_settings_privacy_policy))
        assertEquals(SDKComplianceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** About shows the app's version as the manifest gives it (1.0, build 1). */
    @Test
    fun aboutShowsTheAppVersion() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        frame()
        val version = activity.getString(R.string.about_version_format, "1.0", "1")
        assertTrue(StartApp.screenText(activity).toString(), version in StartApp.screenText(activity))
    }
}

package quickactions2

import android.app.Application
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.di14.AppProduct
import app.remote.RetrofitFactory
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import app.result.Ok
import app.serialization.JsonProvider
import app.wallet3.ConfigurationRepository
import app.wallet3.ProgramService
import benefits.BenefitType
import hr.vellenex.core.remotemodels.corpo.Role
import hr.vellenex.core.remotemodels.feature.FeatureSetImpl
import hr.vellenex.core.remotemodels.program.ProgramEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** Home shell jobs (inventory 2.2) through the app's Koin modules, the server being a MockWebServer on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeShellJobsTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    /** B2: the quick actions are those that a program of the user and the configuration's kill switches both allow. */
    @Test
    fun quickActionsFollowTheProgramsAndTheKillSwitches() = runBlocking {
        server.enqueue(MockResponse().setBody(configuration(killSwitchesOn = setOf("praise", "pot", "reimbursement"))))
        val program = """{"praise_enabled":true,"pots_enabled":true,"activity_enabled":true}"""
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            // The program repository (ProgramRepositoryImpl, part wallets) is not in the build yet: programs are given here.
            // The configuration API is built as AppModuleDefinition builds it, on a plain OkHttp client: the app's
            // clients add device headers whose hash opens the AndroidKeyStore, which Robolectric lacks.
            modules(ProviderRegistry.providers + ReleaseModules.koinModule + module {
                val environment = EnvironmentConfig(server.url("/").toString())
                single { environment }
                single {
                    RetrofitFactory(OkHttpClient())
                        .createRetrofit(environment.getBaseUrl(AppProduct.CUSTOMER_PUBLIC) + "/api/v0/",
                            listOf(JsonProvider().createJson().asConverterFactory("application/json".toMediaType())))
                        .create(app.remote.ConfigurationRepository.ConfigurationApi::class.java)
                }
                single { programs(program) }
            })
        }.koin

        assertTrue(koin.get<ConfigurationRepository>().refreshConfiguration() is Ok)
        assertEquals("/api/v0/configuration", server.takeRequest().path)
        // Send and ask money need reimbursement in a program; a gathering needs the kill switch too.
        assertEquals(listOf(QuickAction.PRAISE, QuickAction.POT), koin.get<QuickActionList>().actions)
    }

    private fun programs(featureSet: String): ProgramService {
        val features = JsonProvider().createJson().decodeFromString(FeatureSetImpl.serializer(), featureSet)
        val list = MutableStateFlow(listOf(ProgramEntity("p1", "Social", BenefitType.GIFT, features, "c1", "o1", Role.USER)))
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProgramService::class.java)) { _, method, _ ->
            if (method.name == "observePrograms") list else error("unused: ${method.name}")
        } as ProgramService
    }

    private fun configuration(killSwitchesOn: Set<String>): String {
        val switches = listOf(
            "praise", "pot", "reimbursement", "notification", "messaging", "pulse", "directory", "job_title", "teams",
            "orgchart", "pro_events", "birthday_events", "activity", "new_card_ordering_design", "activity_feed",
            "individual_social_report", "page",
        ).joinToString(",") { "\"$it\":${it in killSwitchesOn}" }
        val urls = listOf(
            "cgps", "cgps_wallet", "cgps_gift", "cgps_meal_voucher", "cgps_social", "cgps_almetix_card", "website",
            "lunchrInstagram", "e_merchants", "faq_captcha", "faq_failed_payments", "faq_where_and_how_to_pay",
            "faq_meal_voucher_limit", "faq_linked_pay", "map_webapp", "gift_webapp", "wallet_gift_webapp", "travel_webapp",
            "page_webapp", "faq", "faq_gift_wallet", "new_request", "discover", "recover", "privacy", "cookies", "legal_notices",
        ).joinToString(",") { "\"$it\":\"https://web.example/$it\"" }
        val faq = """"wallets_faq":{"meal_voucher":"https://web.example/mv","mobility":"https://web.example/mo","gift":"https://web.example/gi"}"""
        return """{"configuration":{"urls":{$urls,$faq},"enabled_features":{$switches},"google_pay_enabled":false,""" +
            """"topup_amount_min":10,"topup_amount_limit":100}}"""
    }
}

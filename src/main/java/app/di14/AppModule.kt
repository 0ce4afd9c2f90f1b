/*
 * Registers the package's definition objects in one Koin module, exposed through getModule. Each
 * lambda passes the current scope and parameters on to a definition object. Koin resolves
 * dependencies when an instance is requested, so the order of the entries does not decide the
 * order of creation.
 */
@file:JvmName("AppModule")

package app.di14

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val appModule = module {
    // A factory gives each caller a new OkHttpClient.Builder, so interceptors or settings that one
    // caller adds do not leak into another caller's client.
    factory { HttpClientDefinition(this, it) }
    factory { CurlLoggerDefinition(this, it) }
    single { DefaultConfigDefinition(this, it) }

    // All the URL definitions return String, so only the named qualifier tells them apart; an
    // unqualified get<String>() matches none of them.
    single(qualifier = named("CARD_ORDERING")) { WelraRixUrlDefinition(this, it) }
    single(qualifier = named("TREEZOR_PUBLIC")) { TreezorPublicUrlDefinition(this, it) }
    single(qualifier = named("DIRECTORY")) { DirectoryUrlDefinition(this, it) }
    single(qualifier = named("DIRECTORY_PUBLIC")) { DirectoryPublicUrlDefinition(this, it) }

    single(qualifier = named("BENEFITS_MOBILITY_FR")) { BenefitsMobilityUrlDefinition(this, it) }
    single(qualifier = named("BENEFITS_SUBVENTION_FR")) { BenefitsSubventionUrlDefinition(this, it) }
    single(qualifier = named("PAGES")) { PagesUrlDefinition(this, it) }

    single { CompanyApiDefinition(this, it) }
    single { PagesApiDefinition(this, it) }
    single { PagesDataApiDefinition(this, it) }
    single { EngagementApiDefinition(this, it) }
    single { EngagementServiceDefinition(this, it) }
    single { EngagementSinkDefinition(this, it) }
    single { BankingApiDefinition(this, it) }
    single { BusinessOpsApiDefinition(this, it) }

    single { LegalRepositoryDefinition(this, it) }
    single { CompanyRepositoryDefinition(this, it) }
    single { AccountBalanceRepositoryDefinition(this, it) }
    single { NotificationRepositoryDefinition(this, it) }
    single { SecondaryRepositoryDefinition(this, it) }
    single { AccountServiceDefinition(this, it) }
}

fun getModule(): Module = appModule

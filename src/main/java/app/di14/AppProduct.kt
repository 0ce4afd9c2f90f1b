package app.di14

/**
 * The app's backend products. EnvironmentConfig gives each its base URL, and AppModuleDefinition
 * registers one Retrofit per entry, named after it.
 */
enum class AppProduct {
    MAIN_APP,
    CUSTOMER,
    CUSTOMER_PUBLIC,
    DIRECTORY,
    DIRECTORY_PUBLIC,
    NEOBANK,
    BANKING,
    BANKING_PROXY,
    SMART_PIN,
    TREEZOR_PUBLIC,
    CARD_ORDERING,
    COMPANY,
    CORPORATE_CORE,
    SOCIAL,
    ENGAGEMENT,
    PAGES,
    PLACES,
    DONATION,
    IN_APP_NOTIFICATION,
    NOTIFICATION_HUB,
    FILES_VAULT,
    SECRET_VAULT,
    BENEFITS_MOBILITY_FR,
    BENEFITS_SUBVENTION_FR,
    BUSINESS_OPS,
    CASHBACK,
    GIFT_PLATFORM,
    JALVILIA,
}

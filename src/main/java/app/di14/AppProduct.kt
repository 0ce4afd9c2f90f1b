package app.di14

/**
 * The backend products the app talks to; each has its own base URL in [app.config.EnvironmentConfig]
 * and, through AppModuleDefinition, its own Retrofit named after the constant.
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

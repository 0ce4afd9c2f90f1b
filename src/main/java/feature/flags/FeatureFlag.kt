/*
 * Lists the toggleable features, each with a readable description of what enabling it does. The
 * description is private, so only code inside this enum can read it.
 */
package feature.flags

enum class FeatureFlag(private val description: String) {
    AddBankCardUsingScan(
        description =
            "Let the user add a bank/credit using the auto scan feature. Requires AddBankCardRevamp " +
                "feature to be enabled"
    ),
    LoginInCompose(description = "Enable the Login screen in Compose"),
    BankStatements(description = "Allow user to see and download wallet bank statements"),
    NativePortal(description = "Display the native portal workflow"),
    V2FeaturesNativePortal(description = "Enable the V2 features for the native portal"),
    CurrencyWalletTopUp(description = "Enable currency wallet Top Up"),
    JalviliaRecipes(description = "Enable the Jalvilia recipes feature"),
    ConvertToPhysicalCard(description = "Allow to convert its virtual card to a physical card"),
    /**
     * This entry serves only as a template for declaring new flags.
     */
    ExampleFeatureFlag(description = "This is just an example of how to declare a Feature Flag")
}

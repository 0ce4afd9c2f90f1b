/*
 * Lists five named logout causes as plain enum constants without data.
 */
package app.wallet3

enum class LogoutReason {
    GotTwo401InARow,
    RefreshTokenFailed,
    UserLoggedOut,
    UserSwitchedAccounts,
    ConfiguratorAction
}

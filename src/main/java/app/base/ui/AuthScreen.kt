/*
 * Lists three auth screens, each tied to a fixed rawValue string.
 */
package app.base.ui

enum class AuthScreen(val rawValue: String) {
    Login("login"),
    RecoverPassword("recover_password"),
    RecoverAccount("recover_account")
}

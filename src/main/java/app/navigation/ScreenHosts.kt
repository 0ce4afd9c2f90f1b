package app.navigation

/** The names the login module registers the screen helpers of BaseActivity under. */
typealias IdentificationHost = app.ui.IdentificationViewModel

typealias ActivationLauncher = app.ui.LoadingViewModel

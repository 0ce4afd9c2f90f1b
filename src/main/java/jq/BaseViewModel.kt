package jq

/** The app's view-model base (app.profile.BaseViewModel), under the name that six screen contracts extend. */
typealias BaseViewModel = app.profile.BaseViewModel

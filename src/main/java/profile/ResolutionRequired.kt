package profile

/** The resolvable location settings state, under the name the map screen reads it by. */
typealias ResolutionRequired = app.profile.state.ResolvableSettingsError

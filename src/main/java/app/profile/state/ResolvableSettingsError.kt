package app.profile.state

import location.permission.LocationSettingsResult

/** The location settings need a change that Play services can resolve: the screen starts its resolution. */
class ResolvableSettingsError(val result: LocationSettingsResult.ResolvableResult) : ProfileState {
    val exception get() = result.resolvableException
}

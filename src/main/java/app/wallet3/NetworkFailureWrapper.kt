package app.wallet3

import hr.vellenex.core.errors.NetworkError

/**
 * Wraps the NetworkError of a failed call so it can be passed around as a UserFeaturesBase value.
 */
data class NetworkFailureWrapper(val error: NetworkError) : UserFeaturesBase()

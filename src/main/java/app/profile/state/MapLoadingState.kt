package app.profile.state

/** The map states that wait on the user (a preview, a result list, a location prompt): the map's buttons wait too. */
interface MapLoadingState

package app.config

import kotlinx.serialization.json.Json

/** The app's JSON configuration (app.serialization.JsonProvider), under the name its users inject it by. */
typealias ConfigStore = Json

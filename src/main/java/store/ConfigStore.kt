package store

/** The app's kotlinx Json configuration (JsonProvider.createJson) under the name the definitions use. */
typealias ConfigStore = kotlinx.serialization.json.Json

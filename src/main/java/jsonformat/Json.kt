package jsonformat

import app.serialization.JsonProvider
import kotlinx.serialization.json.Json

/** The app's Json format, for what is stored on the device outside Koin (the widget's state). */
val json: Json = JsonProvider().createJson()

package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.Serializable

/**
 * KotlinX Serializable data class to handle Flutter Mutation events
 */
@Serializable
internal data class FlutterMutation(
    val recordingId: Int? = null,
    val format: Int? = null,
    val view: FlutterMutation? = null,
    val style: StyleObject? = null,
    val styleChanges: StyleObject? = null,
    val metadata: MetadataObject? = null,
    val children: List<FlutterMutation>? = null,
)

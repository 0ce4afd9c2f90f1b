/*
 * Holds two required strings for kotlinx.serialization; className reads the JSON key "class_name",
 * while incrementalPath uses its own name.
 */
package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MetadataObject(

    @SerialName("class_name")
    val className: String,

    val incrementalPath: String
)

/*
 * Carries four optional Double values; any key missing from the input decodes to its null default.
 */
package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.Serializable

@Serializable
internal data class ShadowObject(

    val radius: Double? = null,

    val offsetX: Double? = null,

    val offsetY: Double? = null,

    val opacity: Double? = null
)

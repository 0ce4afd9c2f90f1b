package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.Serializable

/**
 * KotlinX Serializable data class holding HTML content and its number of lines
 */
@Serializable
internal data class HtmlObject(
    val content: String? = null,
    val lines: Int? = null,
)

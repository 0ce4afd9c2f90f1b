// Stand-in for the Giphy SDK's rendition kinds (com.giphy.sdk:core, not served).
package com.giphy.sdk.core.models.enums

@Suppress("EnumEntryName")
enum class RenditionType { original }

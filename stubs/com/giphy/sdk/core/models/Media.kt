// Stand-in for the Giphy SDK's media model (com.giphy.sdk:core, not served): a GIF known by its id and address,
// with its renditions' sizes.
package com.giphy.sdk.core.models

class Media(val id: String, val url: String, val images: Images? = null)

class Images(val original: Image?)

class Image(val width: Int, val height: Int)

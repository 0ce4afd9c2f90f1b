// Stand-in for the Giphy SDK's answer to a media request (com.giphy.sdk:core, not served).
package com.giphy.sdk.core.network.response

import com.giphy.sdk.core.models.Media

class MediaResponse(val data: Media?, val meta: Meta?)

class Meta(val status: Int)

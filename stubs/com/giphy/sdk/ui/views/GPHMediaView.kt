// Stand-in for the Giphy SDK's media view (com.giphy.sdk:ui, not served): a plain image view, so the
// attachment screen's layout inflates; it shows no GIF: Giphy's service is not reached, so a GIF asked for by its
// id is answered as not found.
package com.giphy.sdk.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.core.network.response.MediaResponse

class GPHMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun setMediaWithId(id: String, renditionType: RenditionType, onResult: (MediaResponse?, Throwable?) -> Unit) =
        onResult(null, IllegalStateException("Giphy is not reachable: GIF $id not loaded"))
}

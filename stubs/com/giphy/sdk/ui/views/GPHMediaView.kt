// Stand-in for the Giphy SDK's media view (com.giphy.sdk:ui, not served): a plain image view, so the
// attachment screen's layout inflates; it shows no GIF.
package com.giphy.sdk.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class GPHMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)

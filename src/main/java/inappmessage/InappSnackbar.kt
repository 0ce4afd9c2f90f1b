/*
 * A custom-view transient bar whose content scales in and out through ScaleContentCallback.
 */
package inappmessage

import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar

internal class InappSnackbar(
    parent: ViewGroup,
    content: View
) : BaseTransientBottomBar<InappSnackbar?>(parent, content, ScaleContentCallback(content))

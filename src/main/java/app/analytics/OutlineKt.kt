package app.analytics

import android.graphics.Outline
import android.graphics.Path
import android.os.Build

/** Set the path to the outline; below API 30 only a convex path is applied. */
fun Outline.setOutlinePath(path: Path) {
    // setPath exists only from API 30. Below that, a non-convex path leaves the outline unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        setPath(path)
    } else if (path.isConvex) {
        setConvexPath(path)
    }
}

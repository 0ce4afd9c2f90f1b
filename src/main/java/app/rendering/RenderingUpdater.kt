/*
 * Lets main-thread callers update a rendering value through an old-to-new transform.
 */
package app.rendering

import androidx.annotation.MainThread

interface RenderingUpdater<T> {

    @MainThread
    fun applyRenderingUpdate(renderingUpdate: (T) -> T)
}

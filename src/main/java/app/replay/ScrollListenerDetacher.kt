/*
 * Function object that removes the held scroll-changed listener from a given view's tree observer.
 */
package app.replay

import android.view.View

internal class ScrollListenerDetacher(private val listener: ScrollTargetListener) :
    (View) -> Unit {
  override fun invoke(view: View) {
    view.viewTreeObserver.removeOnScrollChangedListener(listener)
  }
}

/*
 * Window.Callback decorator that forwards its callbacks to a wrapped delegate and uses a
 * do-nothing callback when none is given. Only touch dispatch adds work. While enabled, each touch
 * goes first to ConsentManager.recordTouch, then to each still-live listener in the shared static
 * list, and only then to the delegate, whose return value is passed back. Listeners are held
 * weakly, so a collected listener is skipped without being removed.
 */
package app.replay;

import tracking.ConsentManager;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class WindowCallbackWrapper implements Window.Callback {
    @NonNull
    public final Window.Callback delegate;
    /**
     * Only dispatchTouchEvent reads this flag. Turning it off stops the recording and the listener
     * calls, but the delegate is still called.
     */
    public boolean enabled = true;
    /**
     * Always the shared defaultTracker, which has no members.
     */
    @NonNull
    public final Tracker tracker;
    /**
     * The list is static, so every wrapper notifies the same listeners. Weak references let a
     * listener be collected without unregistering, and cleared entries stay in the list.
     */
    @NonNull
    public static List<WeakReference<TouchListener>> listeners = new ArrayList<>();
    @NonNull
    public static final Tracker defaultTracker = new Tracker();
    /**
     * One stateless instance is reused by every wrapper built with a null callback.
     */
    @NonNull
    public static final NoopCallback noopCallback = new NoopCallback();
    @NonNull
    public static final WeakHashMap weakCache = new WeakHashMap<>();

    public static final class Tracker {
    }

    public static final class EmptyMarker {
    }

    /**
     * Returns false or null for every query and ignores every notification, so a wrapper with no
     * real callback reports each event as unhandled.
     */
    public static final class NoopCallback implements Window.Callback {

        @Nullable
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return null;
        }

        @Nullable
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return null;
        }

        public void onActionModeStarted(ActionMode mode) {
        }

        public void onActionModeFinished(ActionMode mode) {
        }

        public void onAttachedToWindow() {
        }

        public void onDetachedFromWindow() {
        }

        public boolean dispatchKeyEvent(KeyEvent event) {
            return false;
        }

        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return false;
        }

        public boolean dispatchTouchEvent(MotionEvent event) {
            return false;
        }

        public boolean dispatchTrackballEvent(MotionEvent event) {
            return false;
        }

        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return false;
        }

        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return false;
        }

        @Nullable
        public View onCreatePanelView(int featureId) {
            return null;
        }

        public boolean onMenuOpened(int featureId, Menu menu) {
            return false;
        }

        public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
            return false;
        }

        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return false;
        }

        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return false;
        }

        public void onPanelClosed(int featureId, Menu menu) {
        }

        public void onContentChanged() {
        }

        public void onWindowFocusChanged(boolean hasFocus) {
        }

        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        }

        public boolean onSearchRequested(SearchEvent searchEvent) {
            return false;
        }

        public boolean onSearchRequested() {
            return false;
        }
    }

    public WindowCallbackWrapper(@Nullable Window.Callback callback) {
        this.tracker = defaultTracker;
        // Swapping null for noopCallback keeps delegate non-null, so no forwarding method needs a
        // null check.
        if (callback == null) {
            callback = noopCallback;
        }
        this.delegate = callback;
    }

    /**
     * Key events and every callback below except touch pass straight through with no extra work.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.delegate.dispatchKeyEvent(event);
    }

    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return this.delegate.dispatchKeyShortcutEvent(event);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // The delegate call sits outside this check, so the window still gets the event when
        // tracking is off.
        if (this.enabled) {
            // Recording runs before the listeners and before the delegate, so both observers see
            // the event before the delegate handles it.
            ConsentManager.recordTouch(event);
            for (WeakReference<TouchListener> weakListener : listeners) {
                // get() returns null once the listener has been collected, and such entries are
                // skipped.
                TouchListener listener = weakListener.get();
                if (listener != null) {
                    listener.onTouch(event);
                }
            }
        }
        // Only the delegate's result decides whether the touch counts as consumed; recording and
        // listeners cannot change it.
        return this.delegate.dispatchTouchEvent(event);
    }

    public boolean dispatchTrackballEvent(MotionEvent event) {
        return this.delegate.dispatchTrackballEvent(event);
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return this.delegate.dispatchGenericMotionEvent(event);
    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return this.delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Nullable
    public View onCreatePanelView(int featureId) {
        return this.delegate.onCreatePanelView(featureId);
    }

    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return this.delegate.onCreatePanelMenu(featureId, menu);
    }

    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return this.delegate.onPreparePanel(featureId, view, menu);
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        return this.delegate.onMenuOpened(featureId, menu);
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return this.delegate.onMenuItemSelected(featureId, item);
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        this.delegate.onWindowAttributesChanged(attrs);
    }

    public void onContentChanged() {
        this.delegate.onContentChanged();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        this.delegate.onWindowFocusChanged(hasFocus);
    }

    public void onAttachedToWindow() {
        this.delegate.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        this.delegate.onDetachedFromWindow();
    }

    public void onPanelClosed(int featureId, Menu menu) {
        this.delegate.onPanelClosed(featureId, menu);
    }

    public boolean onSearchRequested(SearchEvent searchEvent) {
        return this.delegate.onSearchRequested(searchEvent);
    }

    public boolean onSearchRequested() {
        return this.delegate.onSearchRequested();
    }

    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return this.delegate.onWindowStartingActionMode(callback);
    }

    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return this.delegate.onWindowStartingActionMode(callback, type);
    }

    public void onActionModeStarted(ActionMode mode) {
        this.delegate.onActionModeStarted(mode);
    }

    public void onActionModeFinished(ActionMode mode) {
        this.delegate.onActionModeFinished(mode);
    }

    /**
     * NoopCallback does not override this method, so a wrapper built with null falls back to the
     * interface's default here.
     */
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        this.delegate.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    /**
     * The annotation limits callers to API 26 and up, and the call is forwarded like the others
     * without any version check here.
     */
    @RequiresApi(api = 26)
    public void onPointerCaptureChanged(boolean hasCapture) {
        this.delegate.onPointerCaptureChanged(hasCapture);
    }
}

/*
 * Binds the activity_sso_webview layout, a FrameLayout root holding a ProgressBar and a
 * ThemedWebView, to typed fields. inflate creates the layout and passes its root to bind. bind
 * looks up the two children by id and throws, naming the first one missing. The root itself serves
 * as both getRoot and container.
 */
package hr.vellenex.feature.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.coreui.utils.web.ThemedWebView;

import login.R;

public final class ActivitySsoWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ThemedWebView webView;

  private ActivitySsoWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ProgressBar progressBar,
      @NonNull ThemedWebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySsoWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySsoWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the root; any attaching is done by the addView below.
    View root = inflater.inflate(R.layout.activity_sso_webview, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySsoWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root is cast to FrameLayout, so container and getRoot give the same view; any other
      // root type throws ClassCastException before any lookup.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // If progressBar is found but this id is not, the exception names web_view.
      id = R.id.web_view;
      ThemedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivitySsoWebviewBinding((FrameLayout) rootView, container, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

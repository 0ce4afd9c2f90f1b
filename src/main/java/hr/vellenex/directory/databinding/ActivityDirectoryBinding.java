/*
 * Inflates or wraps the directory layout, whose root is a LinearLayout holding two Compose hosts
 * and a fragment container. inflate builds the view tree and passes it to bind, which looks up
 * each child by id and fails on the first one that is absent; the binding keeps the root and the
 * three children for the screen to fill.
 */
package hr.vellenex.directory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.client.R;

/** Binds the directory screen's layout: the header, the search screen and the tab's fragment. */
public final class ActivityDirectoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView topBarComposeView;

  @NonNull
  public final ComposeView searchComposeView;

  @NonNull
  public final FragmentContainerView directoryFragmentContainer;

  private ActivityDirectoryBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView topBarComposeView, @NonNull ComposeView searchComposeView,
      @NonNull FragmentContainerView directoryFragmentContainer) {
    this.rootView = rootView;
    this.topBarComposeView = topBarComposeView;
    this.searchComposeView = searchComposeView;
    this.directoryFragmentContainer = directoryFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params, and the returned
    // view stays the layout's own root rather than the parent that inflate with attach set to true
    // would return; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectoryBinding bind(@NonNull View rootView) {
    // id holds the last id searched, so a break out of the labeled block reports exactly the child
    // that was missing.
    int id;
    missingId: {
      id = R.id.topBarComposeView;
      // ViewBindings.findChildViewById searches the views under rootView, not rootView itself.
      ComposeView topBarComposeView = ViewBindings.findChildViewById(rootView, id);
      if (topBarComposeView == null) {
        break missingId;
      }

      id = R.id.searchComposeView;
      ComposeView searchComposeView = ViewBindings.findChildViewById(rootView, id);
      if (searchComposeView == null) {
        break missingId;
      }

      id = R.id.directoryFragmentContainer;
      FragmentContainerView directoryFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (directoryFragmentContainer == null) {
        break missingId;
      }

      return new ActivityDirectoryBinding((LinearLayout) rootView, topBarComposeView,
          searchComposeView, directoryFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a layout whose root is itself a FragmentContainerView, giving that container a typed
 * handle without any child lookups.
 */
package hr.vellenex.program.databinding;

import programres.ItemLayoutRes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityVeldaRelBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootContainer;

  @NonNull
  public final FragmentContainerView programFragmentContainer;

  private ActivityVeldaRelBinding(@NonNull FragmentContainerView rootContainer,
      @NonNull FragmentContainerView programFragmentContainer) {
    this.rootContainer = rootContainer;
    this.programFragmentContainer = programFragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootContainer;
  }

  @NonNull
  public static ActivityVeldaRelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVeldaRelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ItemLayoutRes.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVeldaRelBinding bind(@NonNull View rootView) {
    // This binding has no lookup that would otherwise fail first, so the explicit guard is what
    // reports a null root, as a NullPointerException carrying the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView view = (FragmentContainerView) rootView;
    // The same view fills both the root and programFragmentContainer, since the container is the
    // whole layout; the cast above throws ClassCastException for any other root type.
    return new ActivityVeldaRelBinding(view, view);
  }
}

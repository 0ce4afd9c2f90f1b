/*
 * Wraps the praise user list layout: a LinearLayout root holding a ComposeView and a RecyclerView,
 * which bind resolves once so callers fill them through the fields. Only view lookup happens here;
 * no Compose content or list adapter is set in this class.
 */
package hr.vellenex.praise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.client.R;

/**
 * Binding of the praise's user list sheet: the header (Compose) above the list of users.
 */
public final class FragmentPraiseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPraiseListBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPraiseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPraiseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the root is inflated unattached and added to parent only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_praise_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPraiseListBinding bind(@NonNull View rootView) {
    // A ClassCastException is thrown if the root is not a LinearLayout or if either child has
    // another type.
    return new FragmentPraiseListBinding((LinearLayout) rootView,
        (ComposeView) rootView.findViewById(R.id.composeView),
        (RecyclerView) rootView.findViewById(R.id.recyclerView));
  }
}

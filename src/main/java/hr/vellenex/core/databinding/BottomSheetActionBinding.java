/*
 * Gives typed access to the RecyclerView in the bottom_sheet_action layout. inflate inflates the
 * layout, optionally adds it to the parent, and passes the root to bind. bind throws the exception
 * built by missing when the list is absent.
 */
package hr.vellenex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import hr.vellenex.client.R;

/** Binding of the layout bottom_sheet_action: the views that its screen reads. */
public final class BottomSheetActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private BottomSheetActionBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetActionBinding bind(@NonNull View rootView) {
    // Plain findViewById also matches the root itself, unlike a ViewBindings child lookup. The
    // cast below needs the root to be a FrameLayout either way.
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    if (recyclerView == null) throw missing(rootView, R.id.recyclerView);
    return new BottomSheetActionBinding((FrameLayout) rootView, recyclerView);
  }

  /**
   * Returns the exception for the caller to throw, so bind's check stays one line. The message
   * carries the id's full resource name.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

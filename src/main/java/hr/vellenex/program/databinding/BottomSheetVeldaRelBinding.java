/*
 * Binds a bottom sheet layout that holds a list and a subtitle, rooted in a ConstraintLayout.
 * inflate creates the view tree and delegates to bind. bind looks up the RecyclerView and the
 * TextView children in that order and throws, naming the first id it cannot find.
 */
package hr.vellenex.program.databinding;

import app.donations.ViewIds;
import programres.ItemLayoutRes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetVeldaRelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView programList;

  @NonNull
  public final TextView subtitleText;

  private BottomSheetVeldaRelBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView programList, @NonNull TextView subtitleText) {
    this.rootLayout = rootLayout;
    this.programList = programList;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BottomSheetVeldaRelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetVeldaRelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the return value as the inflated root, which bind needs; attachment, if
    // asked for, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(ItemLayoutRes.b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetVeldaRelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If programList is missing, id stays ViewIds.d and subtitleText is never looked up; control
    // reaches the constructor only when both children exist.
    missingId: {
      id = ViewIds.d;
      RecyclerView programList = ViewBindings.findChildViewById(rootView, id);
      if (programList == null) {
        break missingId;
      }

      id = ViewIds.e;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root that is not a ConstraintLayout but has
      // the right children fails here with ClassCastException.
      return new BottomSheetVeldaRelBinding((ConstraintLayout) rootView, programList,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the operation detail fragment layout: a header divider and a RecyclerView found by id
 * under a ConstraintLayout root, which is also exposed as contentLayout. inflate builds the tree
 * from LayoutIds.fragmentOperationDetail and hands the root to bind. bind returns the holder, or
 * throws with the resource name of whichever required id returned null first.
 */
package hr.vellenex.wallet.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOperationDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * The same object as the private root; bind takes it from the root rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentOperationDetailBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View headerDivider, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.headerDivider = headerDivider;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentOperationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOperationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation, so passing true for attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.fragmentOperationDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOperationDetailBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.headerDivider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      // Cast rather than looked up, so it can never trigger the missing-view error; a root of
      // another type throws ClassCastException instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootLayout and contentLayout are given the same root view.
      return new FragmentOperationDetailBinding((ConstraintLayout) rootView, headerDivider,
          contentLayout, recyclerView);
    }
    // Reached only by a break, with id set to the headerDivider or recyclerView lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

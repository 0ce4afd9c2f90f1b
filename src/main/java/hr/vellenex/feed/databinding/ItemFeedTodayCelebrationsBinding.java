/*
 * Holds the FrameLayout root of the today's-celebrations row and its RecyclerView, looked up once
 * in bind so the list is reached without searching the tree again.
 */
package hr.vellenex.feed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.feed.R;

/**
 * Binding for a feed row holding today's celebrations as a horizontal list.
 */
public final class ItemFeedTodayCelebrationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView celebrations;

  private ItemFeedTodayCelebrationsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView celebrations) {
    this.rootView = rootView;
    this.celebrations = celebrations;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedTodayCelebrationsBinding bind(@NonNull View rootView) {
    // The root is cast to FrameLayout, so any other root type throws; the list is found by its id.
    return new ItemFeedTodayCelebrationsBinding((FrameLayout) rootView, rootView.findViewById(R.id.celebrations));
  }
}

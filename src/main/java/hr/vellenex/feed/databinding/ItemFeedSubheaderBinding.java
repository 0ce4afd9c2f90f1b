/*
 * Holds a subheader row's FrameLayout root and its title TextView, found once in bind so the title
 * can be set without searching the view tree again.
 */
package hr.vellenex.feed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.feed.R;

/**
 * Binding for a feed subheader row holding its title.
 */
public final class ItemFeedSubheaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView subheaderTitle;

  private ItemFeedSubheaderBinding(@NonNull FrameLayout rootView, @NonNull TextView subheaderTitle) {
    this.rootView = rootView;
    this.subheaderTitle = subheaderTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedSubheaderBinding bind(@NonNull View rootView) {
    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new ItemFeedSubheaderBinding((FrameLayout) rootView, rootView.findViewById(R.id.subheaderTitle));
  }
}

/*
 * Binds the main feed fragment layout, a ConstraintLayout root holding a RecyclerView, a shimmer
 * loading layout, swipe-to-refresh, a fragment container, image and text views, a constraint Group
 * and an included empty-state layout. bind looks up each child by ID in a fixed order and hands
 * the empty-state subtree to FeedEmptyStateNoFeatureBinding.bind, so its four inner views are
 * checked too. It throws naming the first ID it cannot find, and only a complete lookup produces
 * an instance.
 */
package hr.vellenex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import com.facebook.shimmer.ShimmerFrameLayout;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

public final class FragmentFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Holds a nested binding rather than a View; the included layout's own root is reached through
   * emptyState.getRoot().
   */
  @NonNull
  public final FeedEmptyStateNoFeatureBinding emptyState;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A ConstraintLayout Group, so changing its visibility applies to the views it references, not
   * to children.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Bound from ViewIds.feedImage, not from an ID named after this field.
   */
  @NonNull
  public final SuperEllipseImageView superEllipseImage;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Parameter order differs from field order (fragmentContainer before emptyState, textView before
   * frameLayout, superEllipseImage before recyclerView), and bind passes arguments in this
   * constructor order.
   */
  private FragmentFeedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull FeedEmptyStateNoFeatureBinding emptyState,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatTextView textView,
      @NonNull FrameLayout frameLayout, @NonNull Group group,
      @NonNull SuperEllipseImageView superEllipseImage, @NonNull RecyclerView recyclerView,
      @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.emptyState = emptyState;
    this.fragmentContainer = fragmentContainer;
    this.constraintLayout = constraintLayout;
    this.frameLayout = frameLayout;
    this.group = group;
    this.textView = textView;
    this.recyclerView = recyclerView;
    this.shimmerLayout = shimmerLayout;
    this.superEllipseImage = superEllipseImage;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done below and requires a non-null parent.
    View root = inflater.inflate(LayoutIds.fragmentFeed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    // Tracks the latest ID looked up so the throw at the end names the first missing view.
    int id;
    missingId: {
      id = ViewIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The empty state is an included layout with its own binding.
      id = ViewIds.emptyState;
      // Fetched as a plain View because its type is checked later by the nested bind's cast to
      // ConstraintLayout.
      View emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }
      // If a view inside the empty state is missing, the nested bind throws its own
      // NullPointerException naming that inner ID. That exception propagates straight out, so this
      // method's label and message are never reached and later views are not looked up.
      FeedEmptyStateNoFeatureBinding emptyState = FeedEmptyStateNoFeatureBinding.bind(emptyStateView);

      id = ViewIds.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = ViewIds.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // A different ID name from the field's, so renaming either side must keep this pairing.
      id = ViewIds.feedImage;
      SuperEllipseImageView superEllipseImage = ViewBindings.findChildViewById(rootView, id);
      if (superEllipseImage == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor means all eleven children, including the
      // nested empty state, were found.
      id = ViewIds.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new FragmentFeedBinding((ConstraintLayout) rootView, imageView, fragmentContainer,
          emptyState, constraintLayout, textView, frameLayout, group, superEllipseImage,
          recyclerView, shimmerLayout, swipeRefreshLayout);
    }
    // For example, if everything up to group is found but feedImage is not, id is
    // ViewIds.feedImage and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

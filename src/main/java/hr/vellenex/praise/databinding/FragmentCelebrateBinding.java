/*
 * Wraps the celebration content layout and resolves its ten views into fields in one pass. Both
 * inflate overloads lead to bind, the only caller of the constructor, so every instance holds
 * views from the same tree and callers read fields rather than calling findViewById themselves.
 */
package hr.vellenex.praise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import hr.vellenex.widget.view.chipgroup.ChipGroupLimited;
import hr.vellenex.widget.view.stackimage.StackImageView;

import hr.vellenex.client.R;

/**
 * Binding of the celebration's content: celebrated and celebrants, texts, values, and the emoji row.
 */
public final class FragmentCelebrateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final StackImageView stackAvatars;

  @NonNull
  public final TextView totalCount;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final ChipGroupLimited goalsPanel;

  @NonNull
  public final TextView ownerName;

  @NonNull
  public final StackImageView stackedImage;

  @NonNull
  public final RecyclerView moodsList;

  private FragmentCelebrateBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull StackImageView stackAvatars, @NonNull TextView totalCount, @NonNull TextView category, @NonNull TextView title, @NonNull TextView message, @NonNull ChipGroupLimited goalsPanel, @NonNull TextView ownerName, @NonNull StackImageView stackedImage, @NonNull RecyclerView moodsList) {
    this.rootView = rootView;
    this.container = container;
    this.stackAvatars = stackAvatars;
    this.totalCount = totalCount;
    this.category = category;
    this.title = title;
    this.message = message;
    this.goalsPanel = goalsPanel;
    this.ownerName = ownerName;
    this.stackedImage = stackedImage;
    this.moodsList = moodsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same view that the container field holds.
    return rootView;
  }

  @NonNull
  public static FragmentCelebrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCelebrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so the returned root is the
    // layout's own ConstraintLayout even when a parent is given.
    View root = inflater.inflate(R.layout.fragment_celebrate, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCelebrateBinding bind(@NonNull View rootView) {
    // The root is passed twice, as rootView and as container, so both fields refer to the one
    // ConstraintLayout. Each cast throws ClassCastException when a view is not of the type listed,
    // for example if totalCount were changed to something other than a TextView.
    return new FragmentCelebrateBinding((ConstraintLayout) rootView,
        (ConstraintLayout) rootView,
        (StackImageView) rootView.findViewById(R.id.stackAvatars),
        (TextView) rootView.findViewById(R.id.totalCount),
        (TextView) rootView.findViewById(R.id.category),
        (TextView) rootView.findViewById(R.id.title),
        (TextView) rootView.findViewById(R.id.message),
        (ChipGroupLimited) rootView.findViewById(R.id.goalsPanel),
        (TextView) rootView.findViewById(R.id.ownerName),
        (StackImageView) rootView.findViewById(R.id.stackedImage),
        (RecyclerView) rootView.findViewById(R.id.moodsList));
  }
}

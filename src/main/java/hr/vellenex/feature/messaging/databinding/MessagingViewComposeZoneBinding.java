/*
 * Gives typed, non-null references to nine child views of a compose area whose layout is inflated
 * directly into a caller's parent. `inflate` adds the layout's views to the given parent and then
 * calls `bind` on that parent, so the parent itself becomes the root. `bind` looks up each child
 * by id in a fixed order. It builds the instance only when every lookup succeeds; otherwise it
 * throws a `NullPointerException` naming the first id that was not found.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.almetix.designsystem.interop.DSCharactersProgressCounterView;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class MessagingViewComposeZoneBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DSCharactersProgressCounterView characterCounter;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ComposeView bottomCompose;

  @NonNull
  public final ImageView attachIcon;

  @NonNull
  public final MaterialCardView mentionCard;

  @NonNull
  public final MentionsEditText messageInput;

  @NonNull
  public final ComposeView sendCompose;

  @NonNull
  public final ComposeView topCompose;

  @NonNull
  public final View topDivider;

  /**
   * Parameters follow the lookup order in `bind`, not the field order, and each value is stored in
   * the field of the same name. Three parameters are `ComposeView` and two are `View`, so a
   * swapped argument in `bind`'s constructor call would still compile; keep that call and this
   * list in step.
   */
  private MessagingViewComposeZoneBinding(@NonNull View rootView,
      @NonNull DSCharactersProgressCounterView characterCounter, @NonNull View topDivider,
      @NonNull View bottomDivider, @NonNull ComposeView topCompose,
      @NonNull MaterialCardView mentionCard, @NonNull ComposeView bottomCompose,
      @NonNull MentionsEditText messageInput, @NonNull ComposeView sendCompose,
      @NonNull ImageView attachIcon) {
    this.rootView = rootView;
    this.characterCounter = characterCounter;
    this.bottomDivider = bottomDivider;
    this.bottomCompose = bottomCompose;
    this.attachIcon = attachIcon;
    this.mentionCard = mentionCard;
    this.messageInput = messageInput;
    this.sendCompose = sendCompose;
    this.topCompose = topCompose;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * `LayoutInflater.inflate(int, ViewGroup)` with a non-null parent attaches the inflated views to
   * it and returns the parent, so the return value is not needed. `bind(parent)` then treats the
   * parent as the root and searches it for the children just added.
   */
  @NonNull
  public static MessagingViewComposeZoneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.messaging_view_compose_zone, parent);
    return bind(parent);
  }

  @NonNull
  public static MessagingViewComposeZoneBinding bind(@NonNull View rootView) {
    // `id` is assigned before each lookup, so when a break leaves the labeled block it still holds
    // the id whose view was not found.
    int id;
    missingId: {
      id = ViewIds.character_counter;
      DSCharactersProgressCounterView characterCounter = ViewBindings.findChildViewById(rootView, id);
      if (characterCounter == null) {
        break missingId;
      }

      id = ViewIds.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ViewIds.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ViewIds.top_compose;
      ComposeView topCompose = ViewBindings.findChildViewById(rootView, id);
      if (topCompose == null) {
        break missingId;
      }

      id = ViewIds.mention_card;
      MaterialCardView mentionCard = ViewBindings.findChildViewById(rootView, id);
      if (mentionCard == null) {
        break missingId;
      }

      id = ViewIds.bottom_compose;
      ComposeView bottomCompose = ViewBindings.findChildViewById(rootView, id);
      if (bottomCompose == null) {
        break missingId;
      }

      id = ViewIds.message_input;
      MentionsEditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = ViewIds.send_compose;
      ComposeView sendCompose = ViewBindings.findChildViewById(rootView, id);
      if (sendCompose == null) {
        break missingId;
      }

      id = ViewIds.attach_icon;
      ImageView attachIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachIcon == null) {
        break missingId;
      }

      return new MessagingViewComposeZoneBinding(rootView, characterCounter, topDivider,
          bottomDivider, topCompose, mentionCard, bottomCompose, messageInput, sendCompose,
          attachIcon);
    }
    // Only reached through a break, meaning one lookup above returned null. `getResourceName`
    // turns that numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

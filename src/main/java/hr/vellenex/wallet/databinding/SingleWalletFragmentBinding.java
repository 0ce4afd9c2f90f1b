/*
 * Connects the single wallet screen's inflated layout to typed fields. inflate builds the view
 * tree and passes its root to bind, which looks up six required children by id. For the two
 * included layouts, bind hands their views to WalletPageHeaderBinding.bind and
 * SingleWalletCardsBinding.bind so their own children are resolved too. The first missing child
 * aborts binding with an exception that names its resource.
 */
package hr.vellenex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.client.R;

/**
 * Binds the single wallet screen: the header, the wallet's header with its chart, the cards, the
 * operations list, the refund requests and the button under them.
 */
public final class SingleWalletFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView header;

  @NonNull
  public final WalletPageHeaderBinding walletHeader;

  @NonNull
  public final SingleWalletCardsBinding cardsLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ComposeView requestsContainer;

  @NonNull
  public final ComposeView buttonContainer;

  private SingleWalletFragmentBinding(@NonNull LinearLayout rootView, @NonNull ComposeView header,
      @NonNull WalletPageHeaderBinding walletHeader, @NonNull SingleWalletCardsBinding cardsLayout,
      @NonNull RecyclerView recyclerview, @NonNull ComposeView requestsContainer,
      @NonNull ComposeView buttonContainer) {
    this.rootView = rootView;
    this.header = header;
    this.walletHeader = walletHeader;
    this.cardsLayout = cardsLayout;
    this.recyclerview = recyclerview;
    this.requestsContainer = requestsContainer;
    this.buttonContainer = buttonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleWalletFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added afterwards, so the parent supplies
    // layout params without the inflater attaching it; with attachToParent true a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.single_wallet_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleWalletFragmentBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the child that was not found.
    int id;
    // Each null lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the exception below, so lookups stop at the first missing view.
    missingId: {
      id = R.id.header;
      ComposeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.walletHeader;
      View walletHeader = ViewBindings.findChildViewById(rootView, id);
      if (walletHeader == null) {
        break missingId;
      }

      id = R.id.cardsLayout;
      View cardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardsLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.requestsContainer;
      ComposeView requestsContainer = ViewBindings.findChildViewById(rootView, id);
      if (requestsContainer == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      ComposeView buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; WalletPageHeaderBinding.bind can still throw
      // if the chart is missing inside the header.
      return new SingleWalletFragmentBinding((LinearLayout) rootView, header,
          WalletPageHeaderBinding.bind(walletHeader), SingleWalletCardsBinding.bind(cardsLayout),
          recyclerview, requestsContainer, buttonContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

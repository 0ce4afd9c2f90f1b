/*
 * Binds the header layout to its root and its balance chart. inflate creates the view tree and
 * calls bind, which requires a WalletChartView with the wallet_chart id among the root's
 * descendants and keeps the root as a LinearLayout.
 */
package hr.vellenex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.client.R;
import hr.vellenex.wallet.main.view.WalletChartView;

/** Binds the single wallet's header: its title, balance, archive state and the balance chart. */
public final class WalletPageHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WalletChartView chart;

  private WalletPageHeaderBinding(@NonNull LinearLayout rootView, @NonNull WalletChartView chart) {
    this.rootView = rootView;
    this.chart = chart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletPageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the screen binding, the view is added to the parent only after inflation; a null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.wallet_page_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletPageHeaderBinding bind(@NonNull View rootView) {
    int id = R.id.wallet_chart;
    WalletChartView chart = ViewBindings.findChildViewById(rootView, id);
    // Without the chart no binding is made, and the exception names the missing id's resource.
    if (chart == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new WalletPageHeaderBinding((LinearLayout) rootView, chart);
  }
}

/*
 * Click listener that passes the captured function, item and clicked view to one of two view
 * holder helpers, chosen by caseIndex on each click.
 */
package app.ui.callbacks;

import android.view.View;

import com.talrono.judokit.android.ui.paymentmethods.adapter.model.PaymentMethodItem;
import com.talrono.judokit.android.ui.paymentmethods.adapter.viewholder.NoSavedCardsPlaceholderViewHolder;
import com.talrono.judokit.android.ui.paymentmethods.adapter.viewholder.SavedCardsFooterViewHolder;

import kotlin.jvm.functions.Function2;

public final class PlaceholderClickListener implements View.OnClickListener {

  /**
   * A value of 0 routes to NoSavedCardsPlaceholderViewHolder. Every other value, negatives
   * included, routes to SavedCardsFooterViewHolder.
   */
  public final int caseIndex;
  public final Function2 function;
  public final PaymentMethodItem item;

  public PlaceholderClickListener(Function2 function, PaymentMethodItem item, int caseIndex) {
    this.caseIndex = caseIndex;
    this.function = function;
    this.item = item;
  }

  /**
   * Both branches receive identical arguments, and only the target class differs.
   */
  @Override public final void onClick(View view) {
    switch (caseIndex) {
      case 0:
        NoSavedCardsPlaceholderViewHolder.a(function, item, view);
        return;
      default:
        SavedCardsFooterViewHolder.a(function, item, view);
        return;
    }
  }
}

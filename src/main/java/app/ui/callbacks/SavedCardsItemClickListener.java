/*
 * Click listener that forwards the captured function, saved card item and clicked view to one of
 * three static SavedCardsItemViewHolder helpers, chosen by caseIndex on each click.
 */
package app.ui.callbacks;

import android.view.View;

import com.talrono.judokit.android.ui.paymentmethods.adapter.model.PaymentMethodSavedCardItem;
import com.talrono.judokit.android.ui.paymentmethods.adapter.viewholder.SavedCardsItemViewHolder;

import kotlin.jvm.functions.Function2;

public final class SavedCardsItemClickListener implements View.OnClickListener {

  /**
   * Values 0 and 1 pick helpers a and b. Every other value, including negatives and numbers above
   * 2, falls to helper c.
   */
  public final int caseIndex;
  public final Function2 function;
  public final PaymentMethodSavedCardItem item;

  public SavedCardsItemClickListener(Function2 function, PaymentMethodSavedCardItem item, int caseIndex) {
    this.caseIndex = caseIndex;
    this.function = function;
    this.item = item;
  }

  /**
   * The view passed here is the clicked view, handed on unchanged as the third argument.
   */
  @Override public final void onClick(View view) {
    switch (caseIndex) {
      case 0:
        SavedCardsItemViewHolder.a(function, item, view);
        return;
      case 1:
        SavedCardsItemViewHolder.b(function, item, view);
        return;
      default:
        SavedCardsItemViewHolder.c(function, item, view);
        return;
    }
  }
}

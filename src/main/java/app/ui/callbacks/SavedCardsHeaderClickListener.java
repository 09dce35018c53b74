/*
 * Click listener that passes the captured function, header item and clicked view to one of two
 * static SavedCardsHeaderViewHolder helpers, selected by caseIndex.
 */
package app.ui.callbacks;

import android.view.View;

import com.talrono.judokit.android.ui.paymentmethods.adapter.model.PaymentMethodGenericItem;
import com.talrono.judokit.android.ui.paymentmethods.adapter.viewholder.SavedCardsHeaderViewHolder;

import kotlin.jvm.functions.Function2;

public final class SavedCardsHeaderClickListener implements View.OnClickListener {

  /**
   * A value of 0 selects helper a. Any other value, negatives included, selects helper b.
   */
  public final int caseIndex;
  public final Function2 function;
  public final PaymentMethodGenericItem item;

  public SavedCardsHeaderClickListener(Function2 function, PaymentMethodGenericItem item, int caseIndex) {
    this.caseIndex = caseIndex;
    this.function = function;
    this.item = item;
  }

  /**
   * Both helpers get the same three arguments in the same order.
   */
  @Override public final void onClick(View view) {
    switch (caseIndex) {
      case 0:
        SavedCardsHeaderViewHolder.a(function, item, view);
        return;
      default:
        SavedCardsHeaderViewHolder.b(function, item, view);
        return;
    }
  }
}

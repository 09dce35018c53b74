/*
 * Packages three untyped objects and an int as a no-argument Kotlin function, so a later invoke
 * can forward them to one of three static targets chosen by the case number. What first, second
 * and third mean depends on that case, so a caller must store them in the order the chosen branch
 * casts them. Nothing is checked at construction; the types are only tested when invoke runs.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import androidx.compose.material.ExposedDropdownMenu_androidKt;
import androidx.compose.material.WindowBoundsCalculator;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.node.Ref;

import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;

import kotlin.jvm.functions.Function0;

public final class PaymentMethodInvoker implements Function0 {
    public final Object first;
    public final Object second;
    public final int index;
    public final Object third;
    public final int caseId;

    /**
     * Parameters arrive as index, case number, then the three objects, and are stored unchanged in
     * the final fields.
     */
    public PaymentMethodInvoker(int index, int caseId, Object first, Object second, Object third) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.index = index;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        // Cases 0 and 1 read the slots as reporter, SelectPaymentViewModel and
        // GetPaymentMethodsContent, and differ only in which swipe-removal action they call. Any
        // other number reads them as WindowBoundsCalculator, Ref and MutableIntState for the
        // dropdown-menu call. A slot holding the wrong type fails here with ClassCastException.
        switch (this.caseId) {
            case 0: {
                SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1 reporter = (SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1) this.first;
                SelectPaymentViewModel selectPaymentViewModel = (SelectPaymentViewModel) this.second;
                GetPaymentMethodsContent getPaymentMethodsContent = (GetPaymentMethodsContent) this.third;
                return SelectPaymentViewModel.onSwipeValidRemoveFirstAction(reporter, selectPaymentViewModel, this.index, getPaymentMethodsContent);
            }
            case 1: {
                SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1 reporter = (SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1) this.first;
                SelectPaymentViewModel selectPaymentViewModel = (SelectPaymentViewModel) this.second;
                GetPaymentMethodsContent getPaymentMethodsContent = (GetPaymentMethodsContent) this.third;
                return SelectPaymentViewModel.onSwipeValidRemoveSecondAction(reporter, selectPaymentViewModel, this.index, getPaymentMethodsContent);
            }
            default: {
                WindowBoundsCalculator windowBoundsCalculator = (WindowBoundsCalculator) this.first;
                Ref ref = (Ref) this.second;
                MutableIntState mutableIntState = (MutableIntState) this.third;
                return ExposedDropdownMenu_androidKt.a(windowBoundsCalculator, ref, this.index, mutableIntState);
            }
        }
    }
}

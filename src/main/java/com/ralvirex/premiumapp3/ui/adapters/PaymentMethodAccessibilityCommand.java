/*
 * Implements an accessibility action for payment-method rows, and perform returns the handler's
 * result, which tells the framework whether the action was handled. Selector 0 maps to the close
 * handler and any other selector to the remove handler. Both receive the adapter, the payment
 * method content, the row binding, the view and the command arguments, which can be null for
 * actions that take no arguments.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding;
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;

public final class PaymentMethodAccessibilityCommand implements AccessibilityViewCommand {
    public final int selector;
    public final PaymentMethodListRecyclerAdapter adapter;
    public final GetPaymentMethodsContent content;
    public final PaymentMethodListItemBinding binding;

    public PaymentMethodAccessibilityCommand(PaymentMethodListRecyclerAdapter adapter, GetPaymentMethodsContent content, PaymentMethodListItemBinding binding, int selector) {
        this.selector = selector;
        this.adapter = adapter;
        this.content = content;
        this.binding = binding;
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        switch (selector) {
            case 0:
                return PaymentMethodListRecyclerAdapter.ViewHolder.onAccessibilityClose(adapter, content, binding, view, arguments);
            default:
                return PaymentMethodListRecyclerAdapter.ViewHolder.onAccessibilityRemove(adapter, content, binding, view, arguments);
        }
    }
}

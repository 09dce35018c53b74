/*
 * Binds three captured values to a three-argument callback and forwards all six, cast by mode, to
 * one target. Mode 0 dispatches a bottom sheet change with a callback, BottomSheetState and
 * CoroutineScope; mode 1 passes a view model, Context and MutableState to a payment sheet screen
 * function together with a LayoutInflater, parent ViewGroup and Boolean, the argument shape of a
 * view-inflating factory; any other mode hands its captures and arguments to BufferedChannel.a.
 */
package com.ralvirex.premiumapp3.composable.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.compose.runtime.MutableState;

import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.selects.SelectInstance;

// Three-argument lambdas holding three captured values.
public final class SuspendDispatchLambda implements Function3<Object, Object, Object, Object> {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The mode sits second, between the first capture and the other two, unlike the trailing mode
     * of the package's other constructors.
     */
    public SuspendDispatchLambda(Object x0, int i, Object x1, Object x2) {
        this.mode = i;
        this.first = x0;
        this.second = x1;
        this.third = x2;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.mode) {
            case 0: {
                return NewBottomSheetKt.dispatchSheetChange((Function1) this.first, (BottomSheetState) this.second, (CoroutineScope) this.third, (Integer) p1, p2, (Boolean) p3);
            }
            case 1: {
                return PaymentSheetScreenKt.i((BaseSheetViewModel) this.first, (Context) this.second, (MutableState) this.third, (LayoutInflater) p1, (ViewGroup) p2, (Boolean) p3);
            }
            default: {
                return BufferedChannel.a(this.first, (BufferedChannel) this.second, (SelectInstance) this.third, (Throwable) p1, p2, (CoroutineContext) p3);
            }
        }
    }
}

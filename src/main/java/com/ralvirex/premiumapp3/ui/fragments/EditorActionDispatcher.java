/*
 * Shares one OnEditorActionListener class among several screens: the target is held as a plain
 * Object, the index picks both the static handler and the type the target is cast to, and that
 * handler's boolean is returned to the platform as the consumed flag.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralvirex.premiumapp3.databinding.AddAddressScreenBinding;
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment;
import com.ralvirex.premiumapp3.utils.TextWatcherKt;

import kotlin.jvm.functions.Function1;

public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
    public final int caseIndex;
    /**
     * Its real type depends on caseIndex: a fragment for 0 and 2 to 5, a binding for 1, a
     * Function1 otherwise; a wrong pairing throws ClassCastException on the first editor action,
     * not at construction.
     */
    public final Object target;

    public EditorActionDispatcher(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (caseIndex) {
            case 0:
                return AddAddressFragment.handleEditorAction((AddAddressFragment) target, textView, i, keyEvent);
            case 1:
                return AddFavouriteAddressFragment.handleEditorAction((AddAddressScreenBinding) target, textView, i, keyEvent);
            case 2:
                return DriverNoteFragment.handleEditorAction((DriverNoteFragment) target, textView, i, keyEvent);
            case 3:
                return EditFavouriteFragment.handleEditorAction((EditFavouriteFragment) target, textView, i, keyEvent);
            case 4:
                return PayAtEndFragment.handleEditorAction((PayAtEndFragment) target, textView, i, keyEvent);
            case 5:
                return ValidationCodeFragment.handleEditorAction((ValidationCodeFragment) target, textView, i, keyEvent);
            default:
                return TextWatcherKt.invokeEditorAction((Function1) target, textView, i, keyEvent);
        }
    }
}

/*
 * Exposes DriverNoteFragment static methods as Kotlin Function1 callbacks chosen by a constructor
 * index; invoke casts its argument to the chosen method's type, passes it with the fragment and
 * returns the method's result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DriverNoteFunctionHandler implements Function1 {
    public final int caseIndex;
    public final DriverNoteFragment fragment;

    public DriverNoteFunctionHandler(DriverNoteFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (caseIndex) {
            case 0:
                // Cases 0 and 5 receive Unit, which carries no data, so only the fact of the call
                // reaches the fragment.
                return DriverNoteFragment.clearNoteOnEvent(fragment, (Unit) obj);
            case 1:
                return DriverNoteFragment.applySaveEnabled(fragment, (Boolean) obj);
            case 2:
                return DriverNoteFragment.applyNoteText(fragment, (String) obj);
            case 3:
                return DriverNoteFragment.applyNoteTint(fragment, (ColorStateList) obj);
            case 4:
                return DriverNoteFragment.applyNoteTextColour(fragment, (Integer) obj);
            case 5:
                return DriverNoteFragment.handleSaveEvent(fragment, (Unit) obj);
            // Index 6 and every unmatched index expect a String.
            default:
                return DriverNoteFragment.applyHint(fragment, (String) obj);
        }
    }
}

/*
 * One Comparator class serving twelve orderings, chosen by the selector given at construction.
 * Each branch casts both arguments to the type its routine needs and returns that routine's
 * result, so a mismatched type throws ClassCastException. Apart from the selector no state is
 * kept.
 */
package androidx.compose.ui.node;

import androidx.compose.ui.text.android.LayoutIntrinsics;
import androidx.constraintlayout.core.utils.GridCore;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.services.BookingListController;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

import kotlin.Pair;

import okhttp3copy.CipherSuite;

public final class ComparatorAdapter implements Comparator {
    /**
     * The values 0 to 10 pick a routine, and any other value uses natural String order.
     */
    public final int selector;

    public ComparatorAdapter(int selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.selector) {
            case 0:
                return LayoutNode.a((LayoutNode) first, (LayoutNode) second);
            case 1:
                return LayoutIntrinsics.a((Pair) first, (Pair) second);
            case 2:
                return GridCore.a((String) first, (String) second);
            case 3:
                return BookingListController.compareBookings((BookingContent) first, (BookingContent) second);
            case 4:
                // Double.compareTo places NaN above every other value and -0.0 below 0.0, unlike
                // the < operator.
                return ((Double) first).compareTo((Double) second);
            case 5:
                // Cases 5 and 6 both order File objects, each through a different routine of the
                // same persistence class.
                return CrashlyticsReportPersistence.d((File) first, (File) second);
            case 6:
                return CrashlyticsReportPersistence.c((File) first, (File) second);
            case 7:
                return ANRHandler.a((InstrumentData) first, (InstrumentData) second);
            case 8:
                return ((CrashHandler.Companion) null).b((InstrumentData) first, (InstrumentData) second);
            case 9:
                return ErrorReportHandler.c((ErrorReportData) first, (ErrorReportData) second);
            case 10:
                return CipherSuite.a((String) first, (String) second);
            default:
                // Natural String order compares UTF-16 code units, so "B" sorts before "a" because
                // 66 is less than 97. A null first argument throws NullPointerException.
                return ((String) first).compareTo((String) second);
        }
    }
}

/*
 * Static Compose helpers: one ends the current replace group, then its node, and reports whether
 * tracing is active; the other adds four strings to a set.
 */
package app.compose.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.HashSet;

public abstract class  ComposeHelper {

    public static boolean endGroupAndNode (Composer composer){
        composer.endReplaceGroup();
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    public static void addStrings(HashSet set, String str1, String str2, String str3,String str4){
        set.add(str1);
        set.add(str2);
        set.add(str3);
        set.add(str4);
    }
}

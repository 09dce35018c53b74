/*
 * Static helper routines that each perform one short, fixed sequence of steps, so a caller can
 * replace several statements with a single call. They fall into four kinds: hash-combining
 * arithmetic of the form (hash + i) * i2, layout arithmetic on Placeable sizes, StringBuilder
 * assembly, and composer or draw-context side effects done in a set order. No method keeps state,
 * and none depends on another except through the objects passed in.
 */
package androidx.compose.animation;

import androidx.compose.foundation.text.selection.BaseTextPreparedSelection;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

public abstract class b_2 {
    /**
     * Hash-combining step: the incoming running hash i is added to the Dp's hash, then the sum is
     * scaled by i2; e.g. Dp hash 5, i 3, i2 31 gives 248. Int overflow wraps silently, which is
     * harmless for a hash.
     */
    public static int A(float f, int i, int i2) {
        return (Dp.hashCode_impl(f) + i) * i2;
    }

    /**
     * Integer division truncates toward zero, so with i2 = 2 this centers the child vertically:
     * space 100, height 41 gives 59 / 2 = 29. The result goes negative when the child is taller
     * than i.
     */
    public static int B(int i, Placeable placeable, int i2) {
        return (i - placeable.getHeight()) / i2;
    }

    /**
     * Measures the child under constraints j and appends the Placeable, then returns i + i2,
     * letting a measuring loop advance its index or running total in the same call; h is
     * identical.
     */
    public static int C(Measurable measurable, long j, ArrayList list, int i, int i2) {
        list.add(measurable.measure_BRTryo0(j));
        return i + i2;
    }

    /**
     * The lambda runs before the trace check, so the returned flag reflects tracing after the
     * content was emitted; unlike z, no node is ended here.
     */
    public static boolean D(Composer composer, int p1, Function2 function2) {
        function2.invoke(composer, p1);
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Scale-then-offset, then one final multiply: value 2, scale 3, offset 1, factor 0.5 gives (6
     * + 1) * 0.5 = 3.5.
     */
    public static float a(float value, float scale, float offset, float factor) {
        return (value * scale + offset) * factor;
    }

    /**
     * Hashes the raw IEEE bits, so 0.0f and -0.0f contribute different values.
     */
    public static int b(float f, int i, int i2) {
        return (Float.floatToIntBits(f) + i) * i2;
    }

    /**
     * Example: (10 + 20 - 6) / 2 = 12; the division truncates, and i4 = 0 throws
     * ArithmeticException.
     */
    public static int c(int i, int i2, int i3, int i4) {
        return (i + i2 - i3) / i4;
    }

    public static int d(int i, int i2, TextStyle textStyle) {
        return (textStyle.hashCode() + i) * i2;
    }

    /**
     * Horizontal counterpart of B, using the width instead of the height.
     */
    public static int e(int i, Placeable placeable, int i2) {
        return (i - placeable.getWidth()) / i2;
    }

    public static int f(long j, int i, int i2) {
        return (Color.hashCode_impl(j) + i) * i2;
    }

    /**
     * The cached x is cleared before the length is read; the result is the text length, which is
     * the offset just past the last character.
     */
    public static int g(BaseTextPreparedSelection selection) {
        selection.getState().resetCachedX();
        return selection.getText$foundation_release().length();
    }

    public static int h(Measurable measurable, long j, ArrayList list, int i, int i2) {
        list.add(measurable.measure_BRTryo0(j));
        return i + i2;
    }

    /**
     * A null str throws NullPointerException before any arithmetic.
     */
    public static int i(String str, int i, int i2) {
        return (str.hashCode() + i) * i2;
    }

    /**
     * List hashes depend on element order, so equal elements in a different order usually give a
     * different result.
     */
    public static int j(List list, int i, int i2) {
        return (list.hashCode() + i) * i2;
    }

    /**
     * Stores the new requester as the composer's remembered value, so later recompositions get
     * this same instance back instead of a fresh one.
     */
    public static FocusRequester k(Composer composer) {
        FocusRequester focusRequester = new FocusRequester();
        composer.updateRememberedValue(focusRequester);
        return focusRequester;
    }

    /**
     * Writes the boxed Dp under the name str, then returns the properties sequence of info; that
     * sequence may differ from the one just written.
     */
    public static ValueElementSequence l(float f, ValueElementSequence sequence, String str, InspectorInfo info) {
        sequence.set(str, Dp.box_impl(f));
        return info.getProperties();
    }

    public static ValueElementSequence m(boolean z, ValueElementSequence sequence, String str, InspectorInfo info) {
        sequence.set(str, z);
        return info.getProperties();
    }

    /**
     * Returns the builder's whole contents, including any text that was in it before the call.
     */
    public static String n(char c, String str, StringBuilder stringBuilder) {
        stringBuilder.append(str);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    /**
     * No closing text is appended: prefix "(", 3, ", ", 4 gives "(3, 4".
     */
    public static String o(int i, int i2, String prefix, String separator) {
        return new StringBuilder(prefix).append(i).append(separator).append(i2).toString();
    }

    public static String p(int i, String prefix, String suffix) {
        return new StringBuilder(prefix).append(i).append(suffix).toString();
    }

    public static String q(long j, String prefix) {
        return new StringBuilder(prefix).append(j).toString();
    }

    /**
     * Example: "x=", 5, ')' gives "x=5)".
     */
    public static String r(String str, int i, char suffix) {
        return new StringBuilder(str).append(i).append(suffix).toString();
    }

    /**
     * The float is appended before str, the reverse of the parameter order: 1.5f and "dp" give
     * "...1.5dp".
     */
    public static String s(StringBuilder stringBuilder, String str, float f) {
        stringBuilder.append(f);
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    public static String t(StringBuilder stringBuilder, boolean p1, char p2) {
        stringBuilder.append(p1);
        stringBuilder.append(p2);
        return stringBuilder.toString();
    }

    /**
     * The measure policy goes to composer and the resolved locals to composer2; the
     * composite-key-hash setter is returned for the caller to apply next.
     */
    public static Function2 u(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy measurePolicy,
            Composer composer2, CompositionLocalMap localMap) {
        Updater.set_impl_2(composer, measurePolicy, companion.getSetMeasurePolicy());
        Updater.set_impl_2(composer2, localMap, companion.getSetResolvedCompositionLocals());
        return companion.getSetCompositeKeyHash();
    }

    /**
     * Appends nothing but the colour text and str, and returns nothing; the caller keeps building
     * on the same builder.
     */
    public static void v(long j, String str, StringBuilder stringBuilder) {
        stringBuilder.append((Object) Color.toString_impl(j));
        stringBuilder.append(str);
    }

    /**
     * Ends the current node after the block, so it must follow a matching node start on the same
     * composer.
     */
    public static void w(Composer composer, int dirty, Function2 block) {
        block.invoke(composer, dirty);
        composer.endNode();
    }

    /**
     * Restores the canvas to its last saved state before resizing, so a save must have preceded
     * this call.
     */
    public static void x(DrawContext drawContext, long j) {
        drawContext.getCanvas().restore();
        drawContext.setSize_uvyYCjk(j);
    }

    public static void y(StringBuilder stringBuilder, String str, float f) {
        stringBuilder.append((Object) Dp.toString_impl(f));
        stringBuilder.append(str);
    }

    /**
     * Same as D, but the node is ended before the trace check.
     */
    public static boolean z(Composer composer, int p1, Function2 function2) {
        function2.invoke(composer, p1);
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }
}

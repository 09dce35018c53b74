/*
 * Holds a list, several index and count values, a map, a flags int, a three-argument content
 * function and a padding value. When invoked with a Composer and an int, it passes all of them to
 * one of six BookingComposableKt functions. The stored values are final and set once in the
 * constructor, so every invoke on the same instance passes the same arguments. Only the Composer
 * and the int can differ between calls, and kind alone decides the target.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class BookingComposableLambda implements Function2 {
    public final int kind;
    public final List items;
    public final int startIndex;
    public final int endIndex;
    public final int selectedIndex;
    public final int itemCount;
    public final Map itemMap;
    public final int flags;
    public final Function3 content;
    public final int padding;

    /**
     * Accepts any kind value; in invoke, values outside 0 to 4 select BookingComposableKt.j.
     */
    public BookingComposableLambda(List items, int startIndex, int endIndex, int selectedIndex, int itemCount, Map itemMap, int flags, Function3 content, int padding, int kind) {
        this.kind = kind;
        this.items = items;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.selectedIndex = selectedIndex;
        this.itemCount = itemCount;
        this.itemMap = itemMap;
        this.flags = flags;
        this.content = content;
        this.padding = padding;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both arguments are cast before the switch, whatever kind is set. A first argument that
        // is not a Composer throws ClassCastException, and a null second argument throws
        // NullPointerException when it is unboxed.
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        switch (this.kind) {
            case 0:
                return BookingComposableKt.a(this.items, this.startIndex, this.endIndex, this.selectedIndex, this.itemCount, this.itemMap, this.flags, this.content, this.padding, composer, intValue);
            case 1:
                return BookingComposableKt.i(this.items, this.startIndex, this.endIndex, this.selectedIndex, this.itemCount, this.itemMap, this.flags, this.content, this.padding, composer, intValue);
            case 2:
                return BookingComposableKt.o(this.items, this.startIndex, this.endIndex, this.selectedIndex, this.itemCount, this.itemMap, this.flags, this.content, this.padding, composer, intValue);
            case 3:
                return BookingComposableKt.p(this.items, this.startIndex, this.endIndex, this.selectedIndex, this.itemCount, this.itemMap, this.flags, this.content, this.padding, composer, intValue);
            case 4:
                return BookingComposableKt.e(this.items, this.startIndex, this.endIndex, this.selectedIndex, this.itemCount, this.itemMap, this.flags, this.content, this.padding, composer, intValue);
            default:
                return BookingComposableKt.j(this.items, this.startIndex, this.endIndex, this.selectedIndex, this.itemCount, this.itemMap, this.flags, this.content, this.padding, composer, intValue);
        }
    }
}

/*
 * Static bodies for GraphicsLayerScope members, each taking the scope as its first argument. Unit
 * conversions are handed to a_2 and b_2. The color, blend, filter, strategy, effect and size
 * getters return fixed defaults, and their setters store nothing, so a value passed to a setter is
 * never seen by the matching getter. The read and forward methods only route to those getters and
 * setters, so they give the same results.
 */
package androidx.compose.ui.graphics;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.unit.DpRect;
import androidx.compose.ui.unit.a_2;
import androidx.compose.ui.unit.b_2;

public abstract class GraphicsLayerScopeBridge {
    public static void forwardRenderEffect(GraphicsLayerScope graphicsLayerScope, RenderEffect renderEffect) {
        setRenderEffect(graphicsLayerScope, renderEffect);
    }

    public static void forwardSpotShadowColor(GraphicsLayerScope graphicsLayerScope, long value) {
        setSpotShadowColor(graphicsLayerScope, value);
    }

    public static float unpackToPx(GraphicsLayerScope graphicsLayerScope, long value) {
        return b_2.a(graphicsLayerScope, value);
    }

    /**
     * Each conversion helper passes the scope and value to a_2 or b_2 unchanged and returns the
     * result. This class adds no rounding or checks of its own.
     */
    public static float dpFloatToPx(GraphicsLayerScope graphicsLayerScope, float value) {
        return a_2.c(graphicsLayerScope, value);
    }

    public static float dpIntToPx(GraphicsLayerScope graphicsLayerScope, int value) {
        return a_2.d(graphicsLayerScope, value);
    }

    public static long toPackedLongFromLong(GraphicsLayerScope graphicsLayerScope, long value) {
        return a_2.e(graphicsLayerScope, value);
    }

    public static float unpackToFloat(GraphicsLayerScope graphicsLayerScope, long value) {
        return a_2.f(graphicsLayerScope, value);
    }

    public static float floatToScaledFloat(GraphicsLayerScope graphicsLayerScope, float value) {
        return a_2.g(graphicsLayerScope, value);
    }

    public static Rect toRectFromDpRect(GraphicsLayerScope graphicsLayerScope, DpRect dpRect) {
        return a_2.h(graphicsLayerScope, dpRect);
    }

    public static long toPackedLongFromSize(GraphicsLayerScope graphicsLayerScope, long value) {
        return a_2.i(graphicsLayerScope, value);
    }

    /**
     * Both shadow color getters return the same default from GraphicsLayerScopeKt, so ambient and
     * spot shadows read as one color here.
     */
    public static long getAmbientShadowColor(GraphicsLayerScope graphicsLayerScope) {
        return GraphicsLayerScopeKt.getDefaultShadowColor();
    }

    /**
     * The default is source-over blending, returned as the raw int form of BlendMode.
     */
    public static int getBlendMode(GraphicsLayerScope graphicsLayerScope) {
        return BlendMode.Companion.getSrcOver_0nO6VwU();
    }

    /**
     * Returns null, so any caller must handle a missing color filter.
     */
    public static ColorFilter getColorFilter(GraphicsLayerScope graphicsLayerScope) {
        return null;
    }

    /**
     * The default is the Auto compositing strategy, in its raw int form.
     */
    public static int getCompositingStrategy(GraphicsLayerScope graphicsLayerScope) {
        return CompositingStrategy.Companion.getAuto__NrFUSI();
    }

    /**
     * Returns null, so any caller must handle a missing render effect.
     */
    public static RenderEffect getRenderEffect(GraphicsLayerScope graphicsLayerScope) {
        return null;
    }

    /**
     * Returns Size.Unspecified as a packed long rather than a measured size, so callers must test
     * for it before reading a width or height.
     */
    public static long getSize(GraphicsLayerScope graphicsLayerScope) {
        return Size.Companion.getUnspecified_NH_jbRc();
    }

    public static long getSpotShadowColor(GraphicsLayerScope graphicsLayerScope) {
        return GraphicsLayerScopeKt.getDefaultShadowColor();
    }

    public static long toPackedLongFromFloat(GraphicsLayerScope graphicsLayerScope, float value) {
        return a_2.j(graphicsLayerScope, value);
    }

    public static long toPackedLongFromInt(GraphicsLayerScope graphicsLayerScope, int value) {
        return a_2.k(graphicsLayerScope, value);
    }

    public static int unpackToInt(GraphicsLayerScope graphicsLayerScope, long value) {
        return a_2.a(graphicsLayerScope, value);
    }

    /**
     * The setters from here down have empty bodies. The scope and value are accepted and dropped,
     * which is why the getters above keep their defaults.
     */
    public static void setAmbientShadowColor(GraphicsLayerScope graphicsLayerScope, long value) {
    }

    public static void setBlendMode(GraphicsLayerScope graphicsLayerScope, int value) {
    }

    public static void setColorFilter(GraphicsLayerScope graphicsLayerScope, ColorFilter colorFilter) {
    }

    public static void setCompositingStrategy(GraphicsLayerScope graphicsLayerScope, int value) {
    }

    public static void setRenderEffect(GraphicsLayerScope graphicsLayerScope, RenderEffect renderEffect) {
    }

    public static void setSpotShadowColor(GraphicsLayerScope graphicsLayerScope, long value) {
    }

    /**
     * Each read method only calls the getter above, so it returns that same default.
     */
    public static long readAmbientShadowColor(GraphicsLayerScope graphicsLayerScope) {
        return getAmbientShadowColor(graphicsLayerScope);
    }

    public static int readBlendMode(GraphicsLayerScope graphicsLayerScope) {
        return getBlendMode(graphicsLayerScope);
    }

    public static ColorFilter readColorFilter(GraphicsLayerScope graphicsLayerScope) {
        return getColorFilter(graphicsLayerScope);
    }

    public static int readCompositingStrategy(GraphicsLayerScope graphicsLayerScope) {
        return getCompositingStrategy(graphicsLayerScope);
    }

    public static RenderEffect readRenderEffect(GraphicsLayerScope graphicsLayerScope) {
        return getRenderEffect(graphicsLayerScope);
    }

    public static long readSize(GraphicsLayerScope graphicsLayerScope) {
        return getSize(graphicsLayerScope);
    }

    public static long readSpotShadowColor(GraphicsLayerScope graphicsLayerScope) {
        return getSpotShadowColor(graphicsLayerScope);
    }

    /**
     * Goes to a_2.b, the only helper here that returns an int from a float.
     */
    public static int floatToInt(GraphicsLayerScope graphicsLayerScope, float value) {
        return a_2.b(graphicsLayerScope, value);
    }

    /**
     * The forward methods call the empty setters, so they have no effect either.
     */
    public static void forwardAmbientShadowColor(GraphicsLayerScope graphicsLayerScope, long value) {
        setAmbientShadowColor(graphicsLayerScope, value);
    }

    public static void forwardBlendMode(GraphicsLayerScope graphicsLayerScope, int value) {
        setBlendMode(graphicsLayerScope, value);
    }

    public static void forwardColorFilter(GraphicsLayerScope graphicsLayerScope, ColorFilter colorFilter) {
        setColorFilter(graphicsLayerScope, colorFilter);
    }

    public static void forwardCompositingStrategy(GraphicsLayerScope graphicsLayerScope, int value) {
        setCompositingStrategy(graphicsLayerScope, value);
    }

    /**
     * Goes to b_2 rather than a_2, unlike the other float-argument helpers.
     */
    public static long dpFloatToPackedLong(GraphicsLayerScope graphicsLayerScope, float value) {
        return b_2.b(graphicsLayerScope, value);
    }
}

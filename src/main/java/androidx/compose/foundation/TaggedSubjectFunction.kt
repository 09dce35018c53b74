/*
 * Wraps one stored subject and a selector as a one-argument function. Each call casts the subject
 * and the argument to the types the selected callee expects, then returns that callee's result.
 */
package androidx.compose.foundation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.internal.Ref

class TaggedSubjectFunction(val subject: Any?, val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        // Selectors 0 through 4 each name one callee. Any other value, negative ones included,
        // reaches ScrollState.a, whose argument must be a boxed Float, so a Double fails the cast.
        return when (selector) {
            0 -> {
                `ClickableNode$createPointerInputNodeIfNeeded$1`.a(subject as ClickableNode, argument as Offset)
            }

            1 -> MarqueeModifierNode.a(subject as ContentDrawScope, argument as DrawScope)
            2 -> BasicTooltipKt.f(subject as BasicTooltipState, argument as DisposableEffectScope)
            3 -> BorderModifierNode.c(subject as BorderModifierNode, argument as CacheDrawScope)
            4 -> ClickableKt.a(subject as Ref.BooleanRef, argument as TraversableNode)
            else -> ScrollState.a(subject as ScrollState, argument as Float)
        }
    }
}

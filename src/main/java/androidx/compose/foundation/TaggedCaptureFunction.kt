/*
 * Stores three object slots, a Long and a selector, and serves as a one-argument function. Each
 * call uses the selector to choose one of three callees, then casts the stored values and the
 * argument to that callee's parameter types.
 */
package androidx.compose.foundation

import androidx.compose.material.pullrefresh.PullRefreshIndicatorKt
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo
import kotlin.jvm.internal.Ref

class TaggedCaptureFunction(
    val first: Any?,
    val second: Any?,
    val value: Long,
    val third: Any?,
    val selector: Int
) : Function1<Any?, Any?> {

    // Constructor for Long + FloatArray + IntRef + FloatRef
    constructor(
        value: Long,
        first: FloatArray,
        second: Ref.IntRef,
        third: Ref.FloatRef
    ) : this(
        first = first,
        second = second,
        value = value,
        third = third,
        selector = 2
    )

    override fun invoke(argument: Any?): Any? {
        // Only 0 and 1 have their own branches. Any other selector, such as the 2 set by the
        // secondary constructor, takes the else branch. A wrongly typed stored value fails its
        // cast here, at call time, not at construction.
        return when (selector) {
            0 -> {
                // Third may be null here, because ColorFilter is cast as nullable.
                BorderModifierNode.e(
                    first as Rect,
                    second as Ref.ObjectRef<*>,
                    value,
                    third as ColorFilter?,
                    argument as ContentDrawScope
                )
            }

            1 -> PullRefreshIndicatorKt.b(
                first as PullRefreshState,
                second as State<*>,
                value,
                third as Path,
                argument as DrawScope
            )
            else -> MultiParagraph.a(
                value,
                first as FloatArray,
                second as Ref.IntRef,
                third as Ref.FloatRef,
                argument as ParagraphInfo
            )
        }
    }
}

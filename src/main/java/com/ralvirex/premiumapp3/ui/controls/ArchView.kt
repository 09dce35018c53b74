/*
 * Draws a route as coloured markers joined by curved arcs, with blurred shadows beneath and a
 * looping highlight. setState stores the points, and makePaths turns them into paints, arc paths
 * and short path pieces, then starts the animator. onDraw reads only those prepared arrays. One
 * cycle of the animator's value runs three phases: a pulse on the first marker, a fading trail
 * moving along the arcs, then a pulse on the last marker. The animator is rebuilt on each attach
 * and stopped on detach, and its duration grows with the number of points.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.UiUtility
import java.util.LinkedList
import kotlin.math.atan2
import kotlin.math.sqrt
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ArchView @JvmOverloads constructor(context: Context, val attrs: AttributeSet?, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Resolved lazily through Koin when makePaths first reads it, so a Koin context must exist by
     * the first setState.
     */
    private val settingsController: SettingsController by inject()

    companion object {
        // Copies another animator's value into the view and redraws, as the view's own update
        // listener does. The animator's value must be a Float, or the cast throws.
        @JvmStatic
        fun updateAnimatedValue(view: ArchView, animator: ValueAnimator) {
            view.animatedValue = animator.animatedValue as Float
            view.invalidate()
        }

        // Shared by all instances and computed once, when the companion is first used.
        val LARGE_RADIUS = UiUtility.getDPToPixels(10)
        val SMALL_RADIUS = UiUtility.getDPToPixels(7)
        val SHADOW_PADDING = UiUtility.getDPToPixels(2)
        val SEGMENT_SIZE = UiUtility.getDPToPixels(2).toFloat()
    }

    /**
     * Because points is an array, the generated equals and hashCode compare it by reference, not
     * by content.
     */
    data class ArchState (
        val points: Array<Point> = emptyArray()
    )

    /**
     * Replaced in makePaths by 1000 + 1000 per point, so the default equals the value for three
     * points.
     */
    private var duration = 4000

    private var animation: ValueAnimator? = null

    private var markerPaints: Array<Paint>? = null
    private val markerAnimationPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val shadowColour = ContextCompat.getColor(context, R.color.shadow_colour)
    private val shadowMarkerPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        maskFilter = BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL)
        color = shadowColour
    }

    private var archPaints: Array<Paint>? = null
    private val animationPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 10f
        strokeCap = Paint.Cap.ROUND
    }

    private val fadePath = Path()
    private val firstRect = RectF()
    private val lastRect = RectF()

    // Bounded cache of the gradients used for the fading trail
    private val linearGradientCache = object : LinkedHashMap<String, LinearGradient>() {
        // A plain LinkedHashMap keeps insertion order, so once a 5001st key is added, the
        // first-inserted gradient is dropped whether or not it was recently used.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, LinearGradient>): Boolean {
            return size > 5000
        }
    }

    /**
     * archPaths[i], archPaints[i] and pathSegments[i] all describe the arc from points[i] to
     * points[i + 1].
     */
    private var points: Array<Point>? = null
    private var archPaths: Array<Path>? = null
    private var pathSegments: Array<MutableList<Path>>? = null
    private var shadowPaths: Array<Path>? = null

    private val shadowPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 10f
        maskFilter = BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL)
        color = shadowColour
    }

    /**
     * Ranges from -0.5 to 2 as set by the animator.
     */
    private var animatedValue: Float = 0f

    init {
        // Mask filters such as the BlurMaskFilter on the shadow paints only take effect when
        // drawing in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun drawCircleAnimation(canvas: Canvas, point: Point, value: Float) {
        // For example, value 0.25 gives alpha 63, inner 192 and scale 0.5, so the centre has alpha
        // 31 and the rim alpha 96. Value 0.75 gives 191 at the centre and 64 at the rim.
        val alpha = (255 * value).toInt()
        val innerAlpha = (255 - alpha)
        val scale = (value * 2).coerceAtMost(1f)
        val white = Color.argb((alpha * scale).toInt(), 255, 255, 255)
        val green = Color.argb((innerAlpha * scale).toInt(), 255, 255, 255)
        val px = point.x.toFloat()
        val py = point.y.toFloat()
        markerAnimationPaint.shader = RadialGradient(
            px,
            py,
            LARGE_RADIUS,
            white,
            green,
            Shader.TileMode.CLAMP
        )
        canvas.drawCircle(px, py, LARGE_RADIUS, markerAnimationPaint)
    }

    // Builds a curve from the first to the second point, bowed sideways from the midpoint by half the distance
    private fun makeArch(path: Path, x1: Int, y1: Int, x2: Int, y2: Int, distance: Int) {
        // Horizontal example: (0,0) to (100,0) gives a half swing of 50, a midpoint of (50,0) and
        // an angle of -90 degrees, so the control point is (50,-50). Reversing the points flips
        // both the sign and the angle, so the curve still bows toward negative y.
        val swing = if (x2 > x1) distance else -distance
        val halfSwing = swing / 2

        val xMid = x1 + (x2 - x1) / 2f
        val yMid = y1 + (y2 - y1) / 2f

        val angle = atan2((yMid - y1), (xMid - x1)) * (180 / Math.PI)
        val angle1 = Math.toRadians(angle - 90)

        // Offsets the midpoint perpendicular to the line by the half swing. The first control
        // point equals the start, so the curve leaves the start pulled only toward this point.
        val cx = xMid + (halfSwing * Math.cos(angle1))
        val cy = yMid + (halfSwing * Math.sin(angle1))

        path.moveTo(x1.toFloat(), y1.toFloat())
        path.cubicTo(x1.toFloat(), y1.toFloat(), cx.toFloat(), cy.toFloat(), x2.toFloat(), y2.toFloat())
    }

    private fun makeLinearGradientKey(x1: Int, y1: Int, x2: Int, y2: Int, color1: Int, color2: Int): String {
        return "$x1 $y1 $x2 $y2 $color1 $color2"
    }

    private fun makePaths(isSinglePoint: Boolean) {
        // setState must assign points first. A single point arrives here already duplicated, so
        // lines is at least 1.
        val locations = points!!
        val keypoints = locations.size
        val lines = keypoints - 1

        // For example, three points give 4000 ms.
        val newDuration = 1000 + (keypoints * 1000)

        if (duration != newDuration) {
            duration = newDuration
            // The new animator is not started here; the check after the loop starts it.
            resetAnimation()
        }

        val calculatedColours = IntArray(keypoints)
        // Colours blend by index * step: three points give fractions 0, 0.5 and 1 between the
        // pickup and drop-off colours.
        val step = 1f / lines

        val startColour = settingsController.pickupColour
        val endColour = if (isSinglePoint) startColour else settingsController.dropOffColour

        locations.forEachIndexed { index, _ ->
            calculatedColours[index] = ColorUtils.blendARGB(startColour, endColour, index * step)
        }

        markerPaints = Array(keypoints) { index ->
            Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                color = calculatedColours[index]
            }
        }

        archPaints = Array(lines) {
            Paint().apply {
                isAntiAlias = true
                style = Paint.Style.STROKE
                strokeWidth = 10f
                strokeCap = Paint.Cap.ROUND
            }
        }

        archPaths = Array(lines){Path()}
        // A straight shadow line is drawn only for exactly two points, including a duplicated
        // single point. Otherwise the array stays empty and onDraw draws no line shadow.
        shadowPaths = Array(if(keypoints == 2) 1 else 0){Path()}
        pathSegments = Array<MutableList<Path>>(lines) { LinkedList() }

        for (i in 1..<keypoints) {
            val arrayIndex = i-1
            val one = locations[arrayIndex]
            val two = locations[i]

            val startColor = calculatedColours[arrayIndex]
            val endColor = calculatedColours[i]

            val startX = one.x.toFloat()
            val startY = one.y.toFloat()
            val endX = two.x.toFloat()
            val endY = two.y.toFloat()

            // The gradient runs along the straight chord between the points, so the arc's colour
            // follows each pixel's position projected onto that chord.
            archPaints!![arrayIndex].shader = LinearGradient(
                startX,
                startY,
                endX,
                endY,
                startColor,
                endColor,
                Shader.TileMode.CLAMP
            )

            val deltaX = startX - endX
            val deltaY = startY - endY
            val distance = sqrt((deltaX * deltaX) + (deltaY * deltaY))

            makeArch(archPaths!![arrayIndex],one.x, one.y, two.x, two.y, distance.toInt())

            if (keypoints == 2) {
                val shadowPath = shadowPaths!![0]
                shadowPath.moveTo(startX, startY)
                shadowPath.lineTo(endX, endY)
            }

            segmentPath(pathSegments!![arrayIndex], archPaths!![arrayIndex])
        }

        val anim = animation
        // Only starts an existing animator. Before the first attach, animation is null, and
        // onAttachedToWindow starts it instead.
        if (anim != null && !anim.isRunning) {
            anim.start()
        }

        invalidate()
    }

    // Values below 0 pulse the first marker, 0..1 run along the arcs, above 1 pulse the last marker
    private fun resetAnimation() {
        animation?.cancel()
        animation = ValueAnimator.ofFloat(-.5f, 2f)
        animation!!.apply {
            setDuration(this@ArchView.duration.toLong())
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { fraction ->
                this@ArchView.animatedValue = fraction.animatedValue as Float
                invalidate()
            }
        }
    }

    private fun segmentPath(segments: MutableList<Path>, path: Path) {
        val pathMeasure = PathMeasure(path, false)
        val length = pathMeasure.length
        // Pieces are at least SEGMENT_SIZE long, and at most 101 cover one arc. For a 500 px arc
        // where length / 100 is larger, the step is 5 and the loop yields 100 pieces plus a final
        // zero-length one at 500.
        val step = (length / 100).coerceAtLeast(SEGMENT_SIZE)
        var start = 0f

        while (start <= length) {
            val next = start + step
            val end = if (next > length) length else next
            val segment = Path()
            pathMeasure.getSegment(start, end, segment, true)
            segments.add(segment)
            start = next
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching removed the old listeners, so each attach needs a fresh animator; it only runs
        // once a state exists.
        resetAnimation()
        if (points != null) animation?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this the animator is stopped and no longer triggers redraws. Reattaching builds a
        // new animator and starts it when a state is set.
        animation?.cancel()
        animation?.removeAllUpdateListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val archPaths = archPaths
        // archPaths stays null until the first setState, and makePaths assigns it along with the
        // other arrays unwrapped below.
        if (archPaths == null) return

        // In multiply mode, a colour with zero alpha multiplies every pixel to zero, clearing the
        // canvas.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY)

        shadowPaths!!.forEach {
            canvas.drawPath(it, shadowPaint)
        }

        points!!.forEachIndexed { index, point ->
            val isEndPoint = index == 0 || index == points!!.size - 1
            val radius = if (isEndPoint) LARGE_RADIUS else SMALL_RADIUS
            // Drawn before the markers and SHADOW_PADDING wider, so the blurred disc shows around
            // each marker's edge.
            canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), radius.plus(SHADOW_PADDING), shadowMarkerPaint)
        }

        points!!.zip(markerPaints!!).forEachIndexed { index, (point, paint) ->
            val isEndPoint = index == 0 || index == points!!.size - 1
            val radius = if (isEndPoint) LARGE_RADIUS else SMALL_RADIUS
            canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), radius, paint)
        }

        if (this.animatedValue > -0.5f && this.animatedValue < 0f) {
            // Maps -0.5..0 onto 0..1. For example, -0.25 gives 0.5, so this pulse grows toward
            // full strength.
            drawCircleAnimation(canvas, points!![0], this.animatedValue / 0.5f + 1f)
        }

        if (this.animatedValue > 1f && this.animatedValue < 2f) {
            val point = points!![points!!.size -1]
            // Maps 1..2 onto 1..0. For example, 1.5 gives 0.5, so the last marker's pulse fades
            // out.
            drawCircleAnimation(canvas, point, 1f - (this.animatedValue - 1))
        }

        // Arcs are painted after the pulses and so cover them where they overlap.
        for ((path, paint) in archPaths.zip(archPaints!!)) {
            canvas.drawPath(path, paint)
        }

        var totalPoints = 0
        pathSegments!!.forEach {
            totalPoints += it.size
        }

        // The head position counts pieces across all arcs in order. It is negative during the
        // first pulse, so no trail is drawn then.
        val segmentPoint = (animatedValue * totalPoints).toInt()
        var pathPointIndex = 0

        // Draws a trail behind the current position whose alpha fades with distance
        for (segments in pathSegments!!) {

            fadePath.reset()
            val segmentLength = segments.size
            var firstPoint: Path? = null
            var lastPoint: Path? = null
            var endAlpha = 0
            var startAlpha = 255

            // i is how many pieces lie behind the head, and pathPointIndex converts the global
            // position into this arc's local index. With two arcs of 100 pieces at value 0.75, the
            // head is 150: the second arc covers i 0..50, and the first covers i 51..150.
            for (i in 0..totalPoints) {
                val index = segmentPoint - i - pathPointIndex
                if (index !in 0..<segmentLength) continue
                // Alpha falls linearly with i. In the example above, the first arc fades from 189
                // to 63. Past value 1 the head lies beyond the last piece, so the remaining tail
                // dims until it disappears.
                endAlpha = ((1f - (i / totalPoints.toFloat())) * 255).toInt()
                lastPoint = segments[index]
                // firstPoint keeps the piece nearest the head and its alpha, while lastPoint ends
                // as the farthest piece.
                firstPoint = firstPoint ?: lastPoint.also { startAlpha = endAlpha }
                fadePath.addPath(lastPoint)
            }

            pathPointIndex += segmentLength

            if (firstPoint != null) {
                val startTransparent = Color.argb(startAlpha, 255, 255, 255)
                val transparentEnd = Color.argb(endAlpha, 255, 255, 255)

                firstPoint.computeBounds(firstRect, true)
                lastPoint!!.computeBounds(lastRect, true)

                // Coordinates are truncated to whole pixels, so frames whose ends fall in the same
                // pixels reuse one gradient built from the first frame's exact centres.
                val key = makeLinearGradientKey(
                    firstRect.centerX().toInt(),
                    firstRect.centerY().toInt(),
                    lastRect.centerX().toInt(),
                    lastRect.centerY().toInt(),
                    startTransparent,
                    transparentEnd
                )

                val linearGradient = linearGradientCache.getOrPut(key) { LinearGradient(
                    firstRect.centerX(),
                    firstRect.centerY(),
                    lastRect.centerX(),
                    lastRect.centerY(),
                    startTransparent,
                    transparentEnd,
                    Shader.TileMode.CLAMP
                ) }

                animationPaint.shader = linearGradient
                canvas.drawPath(fadePath, animationPaint)
            }
        }
    }

    fun setState(state: ArchState) {
        val locations = state.points.ifEmpty { return }

        val isSinglePoint = locations.size == 1
        points = if (isSinglePoint) arrayOf(locations[0], locations[0]) else locations

        makePaths(isSinglePoint)
    }
}

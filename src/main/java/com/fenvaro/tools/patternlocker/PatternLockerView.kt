/*
 * Draws a three-by-three dot grid and turns a touch stroke into an ordered list of dots. Touch
 * events flow through handleDown, handleMove and finishGesture into addDotAt. addDotAt hit-tests
 * the point, inserts any skipped middle dot, appends to pattern and marks drawLookup, while
 * listeners get started, changed, detected or reset callbacks. Each cell's PatternDotState holds
 * the animated size, alphas and line end that onDraw reads, and the ValueAnimators created here
 * write them and call invalidate. onSizeChanged must run before hit-testing or drawing, because
 * cellWidth and cellHeight stay zero until then.
 */
package com.fenvaro.tools.patternlocker

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import com.fenvaro.tools.patternlocker.model.PatternDotState
import com.fenvaro.tools.patternlocker.model.PatternUnlockMode
import listener.PatternListener
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.sqrt

class PatternLockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
  /**
   * Dots in the order the stroke picked them; each entry is the shared instance returned by
   * Dot.obtain.
   */
  private val pattern by lazy { ArrayList<Dot>(maxPatternSize) }
  /**
   * Animated drawing state for each grid cell, indexed by row then column.
   */
  private val dotStates by lazy { Array(3) { Array(3) { PatternDotState() } } }
  /**
   * True for each cell already in the pattern; findDotAt skips these cells, so a cell is picked at
   * most once per stroke.
   */
  private val drawLookup by lazy { Array(3) { BooleanArray(3) } }

  /**
   * Either RECORD or RELEASE; only RELEASE makes connecting lines fade after they reach their dot.
   */
  private var mode: PatternUnlockMode = PatternUnlockMode.RECORD

  private val fastOutSlowInInterpolator by lazy {
    AnimationUtils.loadInterpolator(
        context,
        android.R.interpolator.fast_out_slow_in
    )
  }

  private val linearOutSlowInInterpolator by lazy {
    AnimationUtils.loadInterpolator(
        context,
        android.R.interpolator.linear_out_slow_in
    )
  }

  var listeners = mutableListOf<PatternListener>()

  var dotCount = 3
  var cellWidth = 0F
  var cellHeight = 0F
  var strokeWidth: Int = 0
  var maxDotSize: Int = 0
  var minDotSize: Int = 0
  var maxPatternSize = dotCount * dotCount

  /**
   * Last touch point, -1 until the first touch; it is the start of each new line animation and the
   * end of the trailing line that follows the finger.
   */
  private var touchX: Float = -1F
  private var touchY: Float = -1F

  /**
   * When true, picked dots skip the grow and line animations.
   */
  var instantDraw: Boolean = false
  /**
   * Milliseconds for each dot grow or shrink animation.
   */
  var fadeDuration: Int = 190

  var inProgress: Boolean = false

  var defaultColor: Int = Color.parseColor("#4589D0")

  /**
   * Color for picked dots and for all connecting lines; unpicked dots use defaultColor.
   */
  private var activeColor: Int = defaultColor

  var touchEnabled: Boolean = true
  /**
   * Milliseconds for a connecting line to travel from the touch point to its dot center.
   */
  var lineDuration: Int = 100
  val path: Path = Path()
  val dotPaint: Paint = Paint()
  val haloPaint: Paint = Paint()
  var linePaint: Paint

  var hapticEnabled = true

  /**
   * Sizes are converted from dp with the system display metrics: a 4 dp stroke, a 15 dp resting
   * dot and a 24 dp pressed dot.
   */
  init {
    strokeWidth =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4F,
            Resources.getSystem().displayMetrics
        )
            .toInt()

    dotPaint.apply {
      isAntiAlias = true
      isDither = true
    }

    haloPaint.apply {
      isAntiAlias = true
      alpha = 127
      isDither = true
    }

    linePaint = Paint().apply {
      isAntiAlias = true
      isDither = true
      color = defaultColor
      style = Paint.Style.STROKE
      strokeJoin = Paint.Join.ROUND
      strokeCap = Paint.Cap.ROUND
      strokeWidth = this@PatternLockerView.strokeWidth.toFloat()
    }

    minDotSize =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15F,
            Resources.getSystem().displayMetrics
        )
            .toInt()

    maxDotSize =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24F,
            Resources.getSystem().displayMetrics
        )
            .toInt()

    // Every dot starts at its resting size.
    for (i in 0 until 3) {
      for (j in 0 until 3) {
        dotStates[i][j].size = minDotSize.toFloat()
      }
    }
  }

  /**
   * Acts only if at least one dot was picked. Cancelling the line animations snaps every line to
   * its dot center before listeners receive the final pattern, and an empty stroke leaves all
   * state as it was.
   */
  fun finishGesture(motionEvent: MotionEvent) {
    if (pattern.isNotEmpty()) {
      inProgress = false
      cancelLineAnimations()
      notifyDetected()
      invalidate()
    }
  }

  /**
   * 全部重置
   */
  private fun dispatchReset() {
    listeners.forEach {
      it.onReset()
    }
  }

  /**
   * 手势确认
   */
  private fun dispatchDetected(pattern: List<Dot>) {
    listeners.forEach {
      it.onDetected(pattern)
    }
  }

  /**
   * 实时更新
   */
  private fun dispatchChanged(pattern: List<Dot>) {
    listeners.forEach {
      it.onChanged(pattern)
    }
  }

  /**
   * 开始绘制
   */
  private fun dispatchStarted() {
    listeners.forEach {
      it.onStarted()
    }
  }

  /**
   * 取消
   */
  fun notifyCancelled() {
    dispatchReset()
  }

  /**
   * 通知手势确认回调
   */
  fun notifyDetected() {
    dispatchDetected(pattern)
  }

  /**
   * 通知实时更新回调
   */
  fun notifyChanged() {
    dispatchChanged(pattern)
  }

  /**
   * 通知开始绘制回调
   */
  fun notifyStarted() {
    dispatchStarted()
  }

  /**
   * 清除
   */
  private fun clearPattern() {
    pattern.clear()
    // Also clears drawLookup, so every cell can be picked again.
    resetDotStates()
    invalidate()
  }

  /**
   * Picks a size for one axis: the spec size under EXACTLY, the larger of spec size and attribute
   * under AT_MOST, or the attribute when unspecified.
   */
  fun resolveDimension(measureSpec: Int, attribute: Int): Int {
    val mode = MeasureSpec.getMode(measureSpec)
    val size = MeasureSpec.getSize(measureSpec)

    return when (mode) {
      MeasureSpec.EXACTLY -> size
      MeasureSpec.AT_MOST -> max(size.toDouble(), attribute.toDouble()).toInt()
      MeasureSpec.UNSPECIFIED -> attribute
      else -> size
    }
  }

  /**
   * Grows the dot from resting to pressed size and shrinks it back when that ends. Meanwhile the
   * line to it slides from the last touch point to its center, and once the line arrives
   * animateRelease may fade it.
   */
  private fun animateDotPressed(dot: Dot) {
    val i: Int = dot.row
    val j: Int = dot.column
    val anyDotState: PatternDotState = dotStates[i][j]
    animateSize(
        minDotSize.toFloat(),
        maxDotSize.toFloat(),
        fadeDuration.toLong(),
        linearOutSlowInInterpolator,
        anyDotState,
        Runnable { shrinkDot(anyDotState) }
    )
    animateLine(
        anyDotState,
        touchX,
        touchY,
        columnCenter(j).toFloat(),
        rowCenter(i).toFloat(),
        Runnable { animateRelease(anyDotState) }
    )
  }

  private fun shrinkDot(state: PatternDotState) {
    animateSize(
        maxDotSize.toFloat(),
        minDotSize.toFloat(),
        fadeDuration.toLong(),
        fastOutSlowInInterpolator,
        state,
        null
    )
  }

  /**
   * In release mode the connecting line fades out once it has reached its dot.
   */
  private fun animateRelease(state: PatternDotState) {
    // In RECORD mode the line stays fully opaque.
    if (mode == PatternUnlockMode.RELEASE) {
      ValueAnimator.ofFloat(1.0f, 0.0f).apply {
        addUpdateListener { animation: ValueAnimator ->
          state.lineAlpha = animation.animatedValue as Float
          invalidate()
        }
        addListener(NoOpAnimatorListener())
        interpolator = fastOutSlowInInterpolator
        duration = 400L
        start()
      }
    }
  }

  @SuppressLint("Recycle")
  private fun animateLine(
      state: PatternDotState,
      startX: Float,
      startY: Float,
      targetX: Float,
      targetY: Float,
      runnable: Runnable?
  ) {
    // Stored in the cell state so cancelLineAnimations can stop it; LineAnimatorListener clears it
    // again when the animation ends.
    val animator =
        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
          addUpdateListener { animation: ValueAnimator ->
            updateLineEnd(state, startX, targetX, startY, targetY, animation)
          }
          addListener(LineAnimatorListener(state, runnable))
          interpolator = fastOutSlowInInterpolator
          duration = lineDuration.toLong()
          start()
        }

    state.lineAnimator = animator
  }

  /**
   * Interpolates linearly between start and target by the animated fraction; with start 0, target
   * 100 and fraction 0.25, the end lands at 25.
   */
  private fun updateLineEnd(
      state: PatternDotState,
      startX: Float,
      targetX: Float,
      startY: Float,
      targetY: Float,
      animation: ValueAnimator
  ) {
    val fraction = animation.animatedValue as Float
    val remaining = 1 - fraction
    state.lineEndX = startX * remaining + targetX * fraction
    state.lineEndY = remaining * startY + fraction * targetY
    invalidate()
  }

  private fun animateSize(
      from: Float,
      to: Float,
      durationMs: Long,
      interpolator: Interpolator,
      state: PatternDotState,
      runnable: Runnable?
  ) {
    val animator =
        ValueAnimator.ofFloat(from, to).apply {
          addUpdateListener { animation: ValueAnimator -> updateDotSize(state, animation) }
          if (runnable != null) {
            addListener(RunnableAnimatorListener(runnable))
          }
          // The parameter shadows the animator's own property inside apply, so this applies the
          // interpolator passed in.
          interpolator.also {
            this.interpolator = interpolator
          }
          duration = durationMs
          start()
        }
  }

  private fun updateDotSize(state: PatternDotState, animation: ValueAnimator) {
    state.size = animation.animatedValue as Float
    invalidate()
  }

  fun setActiveColor(color: Int) {
    activeColor = color
    invalidate()
  }

  /**
   * Changing mode discards any pattern in progress.
   */
  fun setMode(unlockMode: PatternUnlockMode) {
    mode = unlockMode
    clearPattern()
  }

  /**
   * Marks the cell before appending so later hit tests skip it; listeners hear about every added
   * dot, inserted middle dots included.
   */
  private fun addDot(dot: Dot) {
    val i: Int = dot.row
    val j: Int = dot.column
    drawLookup[i][j] = true
    pattern.add(dot)
    if (!instantDraw) {
      animateDotPressed(dot)
    }
    notifyChanged()
  }

  fun addListener(patternListener: PatternListener) {
    listeners.add(patternListener)
  }

  /**
   * Sets the trailing line's opacity from its length in cells as (distance / cellWidth - 0.3) * 4,
   * clamped to 0..1. With cellWidth 100, distances up to 30 give 0, 40 gives 0.4 and 55 or more
   * give 1, so the line fades in as the finger leaves the last dot.
   */
  private fun calculateLineAlpha(x: Float, y: Float, fromX: Float, fromY: Float): Float {
    val dx = x - fromX
    return (((sqrt((dx * dx + ((y - fromY) * (y - fromY))).toDouble())
        .toFloat()) /
            cellWidth -
            0.3f) *
            4.0f)
        .toDouble()
        .coerceAtMost(1.0)
        .coerceAtLeast(0.0)
        .toFloat()
  }

  /**
   * Stops running line animations and sets their end to Float.MIN_VALUE, which onDraw reads as
   * drawing the full line to the dot center.
   */
  private fun cancelLineAnimations() {
    for (i in 0..2) {
      for (j in 0..2) {
        val state = dotStates[i][j]
        if (state.lineAnimator != null) {
          state.lineAnimator?.cancel()
          state.lineEndX = Float.MIN_VALUE
          state.lineEndY = Float.MIN_VALUE
        }
      }
    }
  }

  /**
   * Centers use the padded origin plus half a cell; with paddingLeft 0 and cellWidth 100, column 2
   * is at 250.
   */
  private fun columnCenter(column: Int): Float {
    return paddingLeft.toFloat() + column * cellWidth + cellWidth / 2.0f
  }

  private fun rowCenter(row: Int): Float {
    return paddingTop.toFloat() + row * cellHeight + cellHeight / 2.0f
  }

  /**
   * The hit area is the middle half of each cell. With paddingLeft 0 and cellWidth 100 the hit
   * spans are 25..75, 125..175 and 225..275, and any point between them returns -1.
   */
  private fun columnAt(x: Float): Int {
    val hitWidth = cellWidth * 0.5f
    val firstLeft = paddingLeft + (cellWidth - hitWidth) / 2.0f
    for (i in 0..2) {
      val left = firstLeft + i * cellWidth
      if (x >= left && x <= left + hitWidth) {
        return i
      }
    }
    return -1
  }

  private fun colorFor(flag: Boolean): Int {
    return if (!flag) defaultColor else activeColor
  }

  private fun rowAt(y: Float): Int {
    val hitHeight = cellHeight * 0.5f
    val firstTop = paddingTop + (cellHeight - hitHeight) / 2.0f
    for (i in 0..2) {
      val top = firstTop + i * cellHeight
      if (y >= top && y <= top + hitHeight) {
        return i
      }
    }
    return -1
  }

  /**
   * Returns null for a miss on either axis or for a cell already picked.
   */
  private fun findDotAt(x: Float, y: Float): Dot? {
    val rowAt = rowAt(y)
    if (rowAt < 0) {
      return null
    }
    val columnAt = columnAt(x)
    if (columnAt < 0) {
      return null
    }
    return if (drawLookup[rowAt][columnAt]) {
      null
    } else Dot.obtain(rowAt, columnAt)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val arrayList = pattern
    val size = arrayList.size
    val array = drawLookup
    val isInProgress = inProgress
    val path: Path = path
    path.rewind()
    // All nine dots are drawn first, so the lines paint over them.
    for (i in 0..2) {
      val rowCenter = rowCenter(i)
      for (j in 0..2) {
        val dotState = dotStates[i][j]
        val columnCenter = columnCenter(j)
        val used = array[i][j]
        val dotSize = dotState.size * dotState.scale
        drawDot(
            canvas,
            columnCenter.toInt().toFloat(),
            rowCenter.toInt() + dotState.translateY,
            dotSize,
            used,
            dotState.dotAlpha
        )
      }
    }
    // Lines always use the active color; alpha is set per segment below.
    linePaint.color = colorFor(true)
    var lastX = 0.0f
    var lastY = 0.0f
    var hasDot = false
    // Draws one segment from each dot's predecessor to that dot. The first dot only sets the start
    // point, and the walk stops at the first dot whose cell is not marked.
    for (i in 0 until size) {
      val dot = arrayList[i]
      if (array[dot.row][dot.column]) {
        val columnCenter2 = columnCenter(dot.column)
        val rowCenter2 = rowCenter(dot.row)
        if (i != 0) {
          val anyDotState = dotStates[dot.row][dot.column]
          path.rewind()
          path.moveTo(lastX, lastY)
          // Float.MIN_VALUE means no line animation is pending for this dot, so the segment
          // reaches the center; otherwise it ends where the animation has got to.
          if (anyDotState.lineEndX == Float.MIN_VALUE || anyDotState.lineEndY == Float.MIN_VALUE) {
            path.lineTo(columnCenter2, rowCenter2)
          } else {
            path.lineTo(anyDotState.lineEndX, anyDotState.lineEndY)
          }
          linePaint.alpha = (anyDotState.lineAlpha * 255.0f).toInt()
          canvas.drawPath(path, linePaint)
          lastX = columnCenter2
          lastY = rowCenter2
        } else {
          lastX = columnCenter2
          lastY = rowCenter2
        }
        hasDot = true
      } else {
        break
      }
    }
    // While dragging, a last segment follows the finger from the latest dot.
    if (isInProgress && hasDot) {
      path.rewind()
      path.moveTo(lastX, lastY)
      path.lineTo(touchX, touchY)
      var lineAlpha = calculateLineAlpha(touchX, touchY, lastX, lastY).toDouble()
      linePaint.alpha = (lineAlpha * 255.0).toFloat().toInt()
      canvas.drawPath(path, linePaint)
    }
  }

  /**
   * Makes the view square, sized to the smaller resolved axis.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    val max =
        minOf(resolveDimension(widthMeasureSpec, suggestedMinimumWidth), resolveDimension(heightMeasureSpec, suggestedMinimumHeight))
            .toDouble()
            .toInt()
    setMeasuredDimension(max, max)
  }

  /**
   * Each cell is a third of the padded area; hit-testing and drawing both depend on these values.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    cellWidth = (w - paddingLeft - paddingRight) / 3.0f
    cellHeight = (h - paddingTop - paddingBottom) / 3.0f
  }

  /**
   * 触摸事件拦截.
   */
  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
    // Returning false here lets the event pass on to other handlers.
    if (!touchEnabled || !isEnabled || motionEvent == null) {
      return false
    }
    when (motionEvent.action) {
      MotionEvent.ACTION_DOWN -> {
        // A stroke stays the pattern's, also inside a page that scrolls.
        parent?.requestDisallowInterceptTouchEvent(true)
        handleDown(motionEvent)
        return true
      }

      MotionEvent.ACTION_MOVE -> {
        handleMove(motionEvent)
        return true
      }

      MotionEvent.ACTION_UP -> {
        finishGesture(motionEvent)
        return true
      }

      // Cancel drops the stroke entirely and sends reset to listeners instead of a detected
      // pattern.
      MotionEvent.ACTION_CANCEL -> {
        inProgress = false
        clearPattern()
        notifyCancelled()
        return true
      }

      else -> return false
    }
  }

  fun resetPattern() {
    clearPattern()
  }

  /**
   * Clears the picks and restores full opacity and resting size for each cell; line end positions
   * are left as they are.
   */
  fun resetDotStates() {
    for (i in 0..2) {
      for (j in 0..2) {
        drawLookup[i][j] = false
        dotStates[i][j].dotAlpha = 1.0f
        dotStates[i][j].lineAlpha = 1.0f
        dotStates[i][j].size = minDotSize.toFloat()
      }
    }
  }

  /**
   * Hits a free dot, inserts the dot it jumped over, appends the hit dot and gives haptic
   * feedback. A jump of two rows or columns, with the other delta not equal to 1, selects the
   * middle cell: (0,0) to (0,2) inserts (0,1) and (0,0) to (2,2) inserts (1,1), but (0,0) to (2,1)
   * inserts nothing.
   */
  private fun addDotAt(x: Float, y: Float): Dot? {
    val findDotAt = findDotAt(x, y)
    if (findDotAt != null) {
      var dot: Dot? = null
      val arrayList = pattern
      if (arrayList.isNotEmpty()) {
        val last = arrayList[arrayList.size - 1]
        val rowDelta = findDotAt.row - last.row
        val columnDelta = findDotAt.column - last.column
        var middleRow = last.row
        var middleColumn = last.column
        if (rowDelta.toDouble().absoluteValue == 2.0 && columnDelta.toDouble().absoluteValue != 1.0) {
          middleRow =
              last.row +
                  (if (rowDelta > 0) {
                    1
                  } else {
                    -1
                  })
        }
        if (columnDelta.toDouble().absoluteValue == 2.0 && rowDelta.toDouble().absoluteValue != 1.0) {
          middleColumn = last.column + if (columnDelta > 0) 1 else -1
        }
        // With no jump the middle stays equal to the last dot, which is already marked and so is
        // not added again.
        dot = Dot.obtain(middleRow, middleColumn)
      }
      if (dot != null && !drawLookup[dot.row][dot.column]) {
        addDot(dot)
      }
      addDot(findDotAt)
      // These flags play the feedback even when the view or system settings turn haptics off.
      if (hapticEnabled) {
        performHapticFeedback(
            HapticFeedbackConstants.VIRTUAL_KEY,
            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
        )
      }
    }
    return findDotAt
  }

  /**
   * Draws a fixed halo at alpha 102 whose radius is minDotSize minus a fifth of it in integer
   * division, so 40 px gives 32. The dot itself follows at half its animated size.
   */
  private fun drawDot(
      canvas: Canvas,
      centerX: Float,
      centerY: Float,
      size: Float,
      flag: Boolean,
      dotAlpha: Float
  ) {
    haloPaint.color = colorFor(flag)
    haloPaint.alpha = 102
    canvas.drawCircle(centerX, centerY, (minDotSize - (minDotSize / 5)).toFloat(), haloPaint)
    dotPaint.color = colorFor(flag)
    dotPaint.alpha = (dotAlpha * 255.0f).toInt()
    canvas.drawCircle(centerX, centerY, size / 2.0f, dotPaint)
  }

  /**
   * Starts a fresh stroke. inProgress is set only if the down point hits a dot; otherwise
   * listeners get reset.
   */
  fun handleDown(motionEvent: MotionEvent) {
    clearPattern()
    val x = motionEvent.x
    val y = motionEvent.y
    val dot = addDotAt(x, y)
    if (dot != null) {
      inProgress = true
      notifyStarted()
    } else {
      inProgress = false
      notifyCancelled()
    }
    if (dot != null) {
      invalidate()
    }
    // Stored after addDotAt, so a line animation started by this down event begins at the previous
    // touch point.
    touchX = x
    touchY = y
  }

  /**
   * Walks the batched historical points as well as the current one so that fast
   * swipes still pick up every dot they pass over.
   */
  fun handleMove(motionEvent: MotionEvent) {
    val historySize = motionEvent.historySize
    var needsRedraw = false
    // Processes the historySize historical points and then the current one, so the loop runs
    // historySize + 1 times.
    for (i in 0 until historySize + 1) {
      val x = if (i < historySize) motionEvent.getHistoricalX(i) else motionEvent.x
      val y = if (i < historySize) motionEvent.getHistoricalY(i) else motionEvent.y
      val dot = addDotAt(x, y)
      val size = pattern.size
      // Starts the stroke when the first dot is only reached while moving, such as after a down
      // event that missed every dot.
      if (dot != null && size == 1) {
        inProgress = true
        notifyStarted()
      }
      val dx = abs(x - touchX)
      val dy = abs(y - touchY)
      // Redraws only if some point moved, since the trailing line follows the finger.
      if (dx > 0.0f || dy > 0.0f) {
        needsRedraw = true
      }
    }
    touchX = motionEvent.x
    touchY = motionEvent.y
    if (needsRedraw) {
      invalidate()
    }
  }

  /**
   * Equality goes by row and column. obtain hands out one cached instance per cell and throws
   * IllegalArgumentException for indices outside 0..2.
   */
  data class Dot(val row: Int = 0, val column: Int = 0) {
    companion object {
      private val lazyDots: Array<Array<Dot>> by lazy {
        Array(3) { Array(3) { Dot() } }
      }

      /**
       * Fills the cache with each cell's real coordinates on first use of the companion.
       */
      init {
        for (i in 0..2) {
          for (j in 0..2) {
            lazyDots[i][j] = Dot(i, j)
          }
        }
      }

      private fun checkRange(row: Int, column: Int) {
        require(!(row < 0 || row > 2)) { "mRow must be in range 0-2" }
        require(!(column < 0 || column > 2)) { "mColumn must be in range 0-2" }
      }

      @Synchronized
      fun obtain(row: Int, column: Int): Dot {
        checkRange(row, column)
        return lazyDots[row][column]
      }
    }
  }

}

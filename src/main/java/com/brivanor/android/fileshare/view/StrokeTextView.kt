package com.brivanor.android.fileshare.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView whose text has an outline, so it stays readable on any background (e.g. over
 * thumbnails): dark outline around light text, light outline around dark text.
 */
class StrokeTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val strokeWidth = 2 * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        if (textLayout != null) {
            // The outline is drawn first with the text's own layout, then super draws the fill on
            // top; super sets the paint colour again itself.
            val textColor = currentTextColor
            val isLight = (Color.red(textColor) * 299 + Color.green(textColor) * 587 +
                    Color.blue(textColor) * 114) / 1000 > 128
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.color = if (isLight) Color.BLACK else Color.WHITE
            canvas.save()
            canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            paint.style = Paint.Style.FILL
        }
        super.onDraw(canvas)
    }
}

/*
 * Draws its image, then a translucent ember band over it while shinePhase is in 0..1; each
 * assignment to shinePhase redraws the view, and onDraw takes the band's centre from the phase and
 * its width from the view's width.
 */
package com.ixdalor.app

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The splash badge: its image with a gold sweep across the face. SplashAnimator animates
 * [shinePhase]; each value places the sweep at that fraction of the width, and outside 0..1 no
 * sweep is drawn.
 */
class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs) {

    private val shinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.ember)
        // Set after color, because assigning color replaces the paint's alpha with the colour's
        // own.
        alpha = 0x99
    }

    /** Where the sweep stands, as a fraction of the width; it starts off the face. */
    var shinePhase = -1f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (shinePhase !in 0f..1f) return
        // Phase 0.5 on a 200 px badge gives a band from 80 to 120.
        val centre = shinePhase * width
        val half = width * SHINE_HALF_WIDTH
        canvas.drawRect(centre - half, 0f, centre + half, height.toFloat(), shinePaint)
    }

    private companion object {
        /** Half the sweep's width, as a fraction of the badge's width. */
        const val SHINE_HALF_WIDTH = 0.1f
    }
}

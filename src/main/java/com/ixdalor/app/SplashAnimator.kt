package com.ixdalor.app

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.ixdalor.app.databinding.SplashBinding
import kotlin.math.roundToInt

/**
 * A startup animation drawn over the page while it loads.
 *
 * It composes [ObjectAnimator]s on top of the splash layout: a breathing halo, rotating
 * light rays and drifting ember particles behind the badge, with the wordmark and
 * tagline fading in. Every animator here is a plain view property animation
 * (alpha/scale/rotation/translation).
 */
class SplashAnimator(private val binding: SplashBinding) {

    /**
     * Every looping animator passed through keep() is held here so dismiss() can cancel it. The
     * infinite repeats would otherwise keep running after the root is GONE. Animations started
     * with view.animate() are not in this list.
     */
    private val running = mutableListOf<Animator>()
    /**
     * Makes dismiss() run once, so onDone is called at most once however many times dismiss is
     * called.
     */
    private var dismissed = false
    private var shownAt = 0L

    /** Make the splash visible and kick off every animation. */
    fun start() {
        // Baseline for MIN_VISIBLE_MS. uptimeMillis is monotonic, so a wall-clock change cannot
        // shorten or stretch the hold.
        shownAt = SystemClock.uptimeMillis()
        binding.root.visibility = View.VISIBLE

        buildParticles()
        entrance()
        ambient()
    }

    /**
     * Fade the whole splash out, but only after it has been on screen long enough to be
     * seen as an animation (see [MIN_VISIBLE_MS]) — so a fast load never makes it flash.
     */
    fun dismiss(onDone: () -> Unit) {
        if (dismissed) return
        dismissed = true
        val elapsed = SystemClock.uptimeMillis() - shownAt
        // For example, a dismiss at 500 ms waits 1100 ms, and one at 2000 ms gives -400, clamped
        // to 0, so the fade starts at once.
        val hold = (MIN_VISIBLE_MS - elapsed).coerceAtLeast(0L)
        binding.root.postDelayed({
            binding.root.animate()
                .alpha(0f)
                .setDuration(340)
                .withEndAction {
                    // Loops are cancelled only after the fade ends, so the halo and embers stay
                    // alive while the splash is still partly visible.
                    running.forEach { it.cancel() }
                    running.clear()
                    binding.root.visibility = View.GONE
                    onDone()
                }
                .start()
        }, hold)
    }

    // region Entrance

    private fun entrance() {
        // The badge rises from the screen's vertical centre to its laid-out position.
        // Translating the badge wrapper moves halo, rays and the frame together; the
        // particles and lyrics are untouched.
        fun riseFromScreenCentre(v: View) {
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            // getLocationOnScreen gives the top edge, so half the height is added to get the
            // centre. With a screen 2000 px tall and a 200 px badge whose top is at 1200, the
            // centre is 1300 and translationY starts at 1000 - 1300 = -300.
            val naturalCentreY = location[1] + v.height / 2f
            val screenCentreY = v.resources.displayMetrics.heightPixels / 2f
            v.translationY = screenCentreY - naturalCentreY
            v.animate()
                .translationY(0f)
                .setDuration(560)
                .setInterpolator(DecelerateInterpolator(1.6f))
                .start()
        }

        val badge = binding.splashBadgeWrap
        // A pending layout could still move the badge, so the offset is measured only when no
        // layout is requested. Otherwise it waits for the next layout pass.
        if (badge.isLaidOut && !badge.isLayoutRequested) {
            riseFromScreenCentre(badge)
        } else {
            badge.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    // Removed first so the launch runs once, not on every later layout change.
                    v.removeOnLayoutChangeListener(this)
                    riseFromScreenCentre(v)
                }
            })
        }

        // The light rays fade in behind the badge once it is coming up.
        binding.splashRays.animate().alpha(1f).setStartDelay(380).setDuration(620).start()

        // Once the badge lands, a gold sweep crosses its face twice.
        ObjectAnimator.ofFloat(binding.splashBadge, "shinePhase", -0.15f, 1.15f).apply {
            duration = 880
            startDelay = 700
            repeatCount = 1
            repeatMode = ObjectAnimator.RESTART
            interpolator = LinearInterpolator()
        }.also { keep(it) }.start()

        // The wordmark and lyric lines rise and fade in, from just below their own rest,
        // staggered one after another.
        listOf(
            binding.splashWord to 520L,
            binding.splashOrn to 600L,
            binding.splashLine1 to 660L,
            binding.splashLine2 to 740L,
            binding.splashLine3 to 820L,
        ).forEach { (view, delay) ->
            view.alpha = 0f
            // Starts 10dp below rest, scaled by density so the offset looks the same on every
            // screen.
            view.translationY = 10f * view.resources.displayMetrics.density
            view.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(delay)
                .setDuration(400)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    // endregion

    // region Ambient loops

    private fun ambient() {
        // Pulsing halo — gently breathing.
        ObjectAnimator.ofPropertyValuesHolder(
            binding.splashHalo,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 0.95f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.94f, 1.05f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.94f, 1.05f),
        ).apply {
            duration = 1350
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }.also { keep(it) }.start()

        // The badge's gold glow throbs at a different rate from the halo.
        ObjectAnimator.ofPropertyValuesHolder(
            binding.splashGoldGlow,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.55f, 1.0f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.96f, 1.06f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.96f, 1.06f),
        ).apply {
            // 1100 ms against the halo's 1350 ms keeps the two pulses drifting out of phase.
            duration = 1100
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }.also { keep(it) }.start()

        // Light rays slowly rotate back and forth behind the badge.
        ObjectAnimator.ofFloat(binding.splashRays, View.ROTATION, 0f, 13f).apply {
            duration = 9000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = LinearInterpolator()
        }.also { keep(it) }.start()

        // Indeterminate loading bar: the fill slides the full width of the track, using
        // the post-layout widths.
        binding.splashBarTrack.post {
            // post() waits for layout, so both widths are measured. With a 300 px track and a 100
            // px fill, the fill runs from -100 (fully left of the track) to 400, then restarts.
            val range = binding.splashBarTrack.width.toFloat() + binding.splashBarFill.width.toFloat()
            ObjectAnimator.ofFloat(
                binding.splashBarFill,
                View.TRANSLATION_X,
                -binding.splashBarFill.width.toFloat(),
                range,
            ).apply {
                duration = 1250
                repeatCount = ObjectAnimator.INFINITE
                interpolator = AccelerateDecelerateInterpolator()
            }.also { keep(it) }.start()
        }
    }

    /**
     * Spawn softly rising embers (and a few static twinkles) over the whole splash.
     * Positions/sizes/phases are deterministic but staggered.
     */
    private fun buildParticles() {
        val layer = binding.splashParticles
        // Clears earlier particles so a repeated start() does not stack duplicates.
        layer.removeAllViews()
        val density = layer.resources.displayMetrics.density

        fun dp(v: Float) = (v * density).roundToInt()

        // Rising embers: each drifts upward from its start, fading in then out, on a
        // looping path. (xFraction, yFraction of start, size dp)
        val embers = listOf(
            Triple(0.18f, 0.30f, 4f), Triple(0.80f, 0.38f, 3f), Triple(0.28f, 0.68f, 5f),
            Triple(0.72f, 0.60f, 3.5f), Triple(0.59f, 0.25f, 2.5f), Triple(0.11f, 0.52f, 3.5f),
            Triple(0.88f, 0.72f, 3f), Triple(0.46f, 0.78f, 4.5f), Triple(0.66f, 0.44f, 2.5f),
            Triple(0.35f, 0.86f, 3f),
        )
        embers.forEachIndexed { i, (fx, fy, size) ->
            val p = View(layer.context).apply {
                setBackgroundResource(R.drawable.ember)
                alpha = 0f
            }
            layer.addView(p, FrameLayout.LayoutParams(dp(size), dp(size)))
            // The position is applied after the layer's next layout, once sizes are known.
            positionByFraction(p, fx, fy)

            p.post {
                // Drift upward, then loop.
                ObjectAnimator.ofFloat(p, View.TRANSLATION_Y, dp(40f).toFloat(), dp(-90f).toFloat()).apply {
                    duration = 3400
                    // Drift and fade share the same duration and delay so the ember is invisible
                    // at both ends of its path. Change them together. For example, ember 3 starts
                    // at 400 + 3 × 290 = 1270 ms.
                    startDelay = 400 + i * 290L
                    repeatCount = ObjectAnimator.INFINITE
                    interpolator = LinearInterpolator()
                }.also { keep(it) }.start()
                // Fade in, hold warm, fade out before the loop restarts.
                ObjectAnimator.ofFloat(p, View.ALPHA, 0f, 0.75f, 0.55f, 0f).apply {
                    duration = 3400
                    startDelay = 400 + i * 290L
                    repeatCount = ObjectAnimator.INFINITE
                    interpolator = LinearInterpolator()
                }.also { keep(it) }.start()
            }
        }

        // Static twinkles: pop in/out in place for a quick spark of gold.
        val twinkles = listOf(
            Triple(0.14f, 0.20f, 3f), Triple(0.83f, 0.26f, 4f), Triple(0.24f, 0.14f, 3f),
            Triple(0.74f, 0.17f, 3f), Triple(0.78f, 0.31f, 4f), Triple(0.10f, 0.40f, 3f),
        )
        twinkles.forEachIndexed { i, (fx, fy, size) ->
            val s = View(layer.context).apply {
                setBackgroundResource(R.drawable.sparkle)
                // Dimly visible before its staggered animator begins.
                alpha = 0.2f
            }
            layer.addView(s, FrameLayout.LayoutParams(dp(size), dp(size)))
            positionByFraction(s, fx, fy)

            ObjectAnimator.ofPropertyValuesHolder(
                s,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.15f, 1.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.6f, 1.35f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.6f, 1.35f),
            ).apply {
                // Duration and delay both grow with the index so the twinkles never sync. Twinkle
                // 5 runs 1750 ms after a 1600 ms delay.
                duration = 900 + i * 170L
                startDelay = 400 + i * 240L
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                interpolator = AccelerateDecelerateInterpolator()
            }.also { keep(it) }.start()
        }
    }

    // endregion

    private fun positionByFraction(v: View, fx: Float, fy: Float) {
        // Requires v to have been added to a ViewGroup already. For example, a 1080 px wide layer,
        // fx 0.18 and an 11 px view give x = 194.4 - 5.5 = 188.9.
        val parent = v.parent as ViewGroup
        parent.post {
            v.x = parent.width * fx - v.width / 2f
            v.y = parent.height * fy - v.height / 2f
        }
    }

    private fun keep(animator: Animator): Animator {
        running.add(animator)
        return animator
    }

    private companion object {
        /**
         * Minimum time the splash stays on screen once shown. The handoff waits at least
         * this long before fading out, so even when page-load completes almost instantly
         * the animation never flashes past.
         */
        const val MIN_VISIBLE_MS = 1600L
    }
}

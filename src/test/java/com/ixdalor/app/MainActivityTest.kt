/*
 * Robolectric tests that build MainActivity and take the browser's place by calling, through the
 * shadow, the clients it installed on its WebView with page finishes, errors and progress. Each
 * test gets a new class instance and so a new activity. The choreographer is paused before the
 * activity is built and the clock is moved with idle, so the splash's timing is driven only by the
 * test.
 */
package com.ixdalor.app

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this pause takes
     * effect before the activity below is built.
     */
    init {
        // Frames run only as the test moves the clock, so starting does not spend the splash's hold.
        ShadowChoreographer.setPaused(true)
    }

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val web = activity.findViewById<WebView>(R.id.webView)

    private fun view(id: Int) = activity.findViewById<View>(id)

    /** Moves the clock a frame at a time, so animations run as they would on a device. */
    private fun idle(ms: Long) = repeat((ms / 10).toInt()) {
        // Whole 10 ms steps: idle(5) moves nothing and idle(105) moves 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    /**
     * MainActivity reads only isForMainFrame; the other members just complete the interface.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(MainActivity.START_URL)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun failLoad(mainFrame: Boolean) {
        // MainActivity never reads the error itself, only the request, so its code and text do not
        // change the outcome.
        val error = object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        shadowOf(web).webViewClient.onReceivedError(web, request(mainFrame), error)
    }

    @Test
    fun startsAndLoadsTheStartPage() {
        assertEquals(MainActivity.START_URL, shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        assertTrue(web.settings.domStorageEnabled)
    }

    @Test
    fun splashCoversTheFirstLoadThenFadesOut() {
        val splash = view(R.id.splash)
        idle(100) // the first frame lays the screen out
        assertEquals(View.VISIBLE, splash.visibility)
        // The page finishes early, so the splash must outlast the finish until its hold ends.
        shadowOf(web).webViewClient.onPageFinished(web, MainActivity.START_URL)
        idle(1300) // 1.5 s after start: still held
        assertEquals(View.VISIBLE, splash.visibility)
        // Alpha still 1 shows the fade has not begun either.
        assertEquals(1f, splash.alpha)
        idle(1000) // past the 1.6 s hold and the fade
        assertEquals(View.GONE, splash.visibility)
    }

    @Test
    fun progressFollowsTheLoadAndHidesWhenDone() {
        val progress = activity.findViewById<ProgressBar>(R.id.progress)
        shadowOf(web).webChromeClient.onProgressChanged(web, 40)
        assertEquals(40, progress.progress)
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun pullToRefreshReloadsAndStopsWhenThePageFinishes() {
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Set by hand so the page finish below has a spinner to stop.
        swipe.isRefreshing = true
        // The layout calls its listener when a pull is let go.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        // This reaches web.reload, which the shadow counts instead of loading.
        listener.onRefresh()
        assertEquals(1, shadowOf(web).reloadInvocations)
        shadowOf(web).webViewClient.onPageFinished(web, MainActivity.START_URL)
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun mainFrameErrorShowsTheErrorScreenAndRetryReloads() {
        failLoad(mainFrame = true)
        idle(100)
        assertEquals(View.VISIBLE, view(R.id.errorGroup).visibility)
        assertEquals(View.VISIBLE, view(R.id.retryButton).visibility)
        assertEquals(View.GONE, view(R.id.swipeRefresh).visibility)

        view(R.id.retryButton).performClick()
        // No page really loads, so the finish that would follow the retry is sent by hand.
        shadowOf(web).webViewClient.onPageFinished(web, MainActivity.START_URL)
        assertEquals(View.GONE, view(R.id.errorGroup).visibility)
        assertEquals(View.VISIBLE, view(R.id.swipeRefresh).visibility)
        // Only the retry reloaded in this test, so the count is exactly one.
        assertEquals(1, shadowOf(web).reloadInvocations)
    }

    @Test
    fun subResourceErrorLeavesThePageShown() {
        failLoad(mainFrame = false)
        assertEquals(View.GONE, view(R.id.errorGroup).visibility)
        assertEquals(View.VISIBLE, view(R.id.swipeRefresh).visibility)
    }

    @Test
    fun backWalksTheHistoryThenAsksToLeave() {
        // Sets what canGoBack reports, choosing the goBack branch of the Back handler.
        shadowOf(web).setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        // With history left, Back shows no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())

        shadowOf(web).setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        val stayDialog = ShadowDialog.getLatestDialog()
        assertTrue(stayDialog.isShowing)
        // Stay closes the dialog and leaves the activity running.
        stayDialog.findViewById<View>(R.id.exitStay).performClick()
        assertFalse(stayDialog.isShowing)
        assertFalse(activity.isFinishing)

        // canGoBack is still false, so this Back opens a new exit dialog, now the latest.
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.exitLeave).performClick()
        assertTrue(activity.isFinishing)
    }
}

/*
 * Robolectric tests of the update prompt as the app raises it: each test sets Remote Config
 * defaults, fakes a page finish so MainActivity calls UpdateGate.maybeShow, and inspects the
 * dialog that results. The config here is the same process-wide instance that MainActivity reads,
 * and MainActivity's onCreate replaces its defaults from the XML resource, so defaults set in one
 * test end with that test's activity. UpdateGate's once-a-session flag has no such reset and is
 * cleared after each test.
 */
package com.ixdalor.app

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpdateGateTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val config = FirebaseRemoteConfig.getInstance()

    /**
     * Clears the flag by reflection; a null receiver is what setBoolean takes for a static field.
     */
    @After
    fun resetProcessState() {
        // UpdateGate lives as long as the process; its once-a-session mark would carry over.
        UpdateGate::class.java.getDeclaredField("softPromptShown")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    private fun finishPage() {
        val web = activity.findViewById<WebView>(R.id.webView)
        shadowOf(web).webViewClient.onPageFinished(web, MainActivity.START_URL)
        // Runs what the finish posted to the main looper before the test looks for a dialog.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun defaultsShowNoPrompt() {
        finishPage()
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun forcedPromptCannotBeDismissedAndItsButtonOpensTheStore() {
        // The padded address checks that spaces are trimmed before the store link opens.
        config.setDefaultsAsync(mapOf("min_version_code" to 20L, "update_url" to " https://example.com/app "))
        finishPage()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Neither Back nor a tap outside may close a forced prompt.
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.updateClose).visibility)
        assertEquals(View.GONE, dialog.text(R.id.updateLater).visibility)
        assertEquals(activity.getString(R.string.update_locked), dialog.text(R.id.updateLocked).text)
        assertEquals(activity.getString(R.string.update_title), dialog.text(R.id.updateTitle).text)
        assertEquals("Version 2.8 → 20", dialog.text(R.id.updateVersions).text)

        dialog.text(R.id.updateCta).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/app", opened.dataString)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun softPromptClosesWithLaterAndComesOnceASession() {
        // Values are given as strings; the stub's getLong trims and parses them, so "20" reads as
        // 20.
        config.setDefaultsAsync(mapOf("latest_version_code" to "20", "latest_version_name" to "3.0", "update_title" to "New"))
        finishPage()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("New", dialog.text(R.id.updateTitle).text)
        assertEquals("Version 2.8 → 3.0", dialog.text(R.id.updateVersions).text)
        dialog.text(R.id.updateLater).performClick()
        assertFalse(dialog.isShowing)

        finishPage()
        // Still one dialog ever shown: the second finish raised no new prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun linkNoAppCanOpenShowsAToast() {
        // Makes startActivity throw ActivityNotFoundException when nothing resolves the intent,
        // which takes openExternally into its catch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        Overlays.openExternally(activity, "market://details?id=com.ixdalor.app")
        assertEquals(activity.getString(R.string.cannot_open_link), ShadowToast.getTextOfLatestToast())
    }
}

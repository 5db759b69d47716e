package com.ixdalor.app

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixdalor.app.databinding.DialogUpdateBinding
import java.lang.ref.WeakReference

/**
 * Two-tier, Remote-Config-driven in-app update prompt.
 *
 *  - **Forced** — when this build's [BuildConfig.VERSION_CODE] is below `min_version_code`.
 *    Non-dismissable in-app (no ×, no tap-outside, Back is swallowed); the user must
 *    update externally.
 *  - **Soft** — when below `latest_version_code` (but not forced). Dismissable, and shown
 *    **at most once per app session** so it never nags as the user moves between pages.
 *
 * Copy and URLs come from Remote Config (`update_*`, `min/latest_version_code`);
 * string resources are the fallback.
 */
object UpdateGate {

    private const val KEY_MIN = "min_version_code"
    private const val KEY_LATEST = "latest_version_code"
    private const val KEY_TITLE = "update_title"
    private const val KEY_BODY = "update_message"
    private const val KEY_LATEST_NAME = "latest_version_name"
    private const val KEY_CTA = "update_cta"
    private const val KEY_URL = "update_url"

    /**
     * Lives as long as the process, since this is an object. It is reset only when showing the
     * soft prompt fails.
     */
    private var softPromptShown = false
    /**
     * Weak references keep this singleton from holding a destroyed activity or its dialog alive.
     */
    private var showing: WeakReference<Dialog>? = null
    private var showingFor: WeakReference<Activity>? = null

    fun maybeShow(activity: Activity, config: FirebaseRemoteConfig) {
        // Never show on a finishing or destroyed activity.
        if (activity.isFinishing || activity.isDestroyed) return
        // If the currently-shown prompt belongs to a different activity instance (e.g. a
        // recreated one), tear that stale dialog down. runCatching guards against the old
        // dialog's window having already gone away.
        if (showingFor?.get() !== activity) {
            runCatching { showing?.get()?.dismiss() }
            showing = null
            showingFor = null
        }
        // Prevents stacking a second prompt on the same activity.
        if (showing?.get()?.isShowing == true) return

        // getLong returns 0 for an unset key, which the > 0 checks treat as "no requirement".
        val min = config.getLong(KEY_MIN)
        val latest = config.getLong(KEY_LATEST)
        val current = BuildConfig.VERSION_CODE.toLong()

        when {
            // The forced prompt takes priority and has no once-per-session limit. It reappears on
            // every call while none is showing.
            min > 0 && current < min -> show(activity, config, forced = true, target = min)
            latest > 0 && current < latest && !softPromptShown -> {
                // Marked before showing so a re-entrant call cannot open a second soft prompt. The
                // catch below re-arms it.
                softPromptShown = true
                show(activity, config, forced = false, target = latest)
            }
            else -> Unit
        }
    }

    private fun show(activity: Activity, config: FirebaseRemoteConfig, forced: Boolean, target: Long) {
        val b = DialogUpdateBinding.inflate(activity.layoutInflater)

        b.updateTitle.text = config.getString(KEY_TITLE).ifBlank {
            activity.getString(R.string.update_title)
        }
        b.updateBody.text = config.getString(KEY_BODY).ifBlank {
            activity.getString(R.string.update_body)
        }
        b.updateCta.text = config.getString(KEY_CTA).ifBlank {
            activity.getString(R.string.update_cta)
        }
        // Falls back to the numeric target version code when no name is configured.
        val latestName = config.getString(KEY_LATEST_NAME).trim().ifBlank { target.toString() }
        b.updateVersions.text = activity.getString(
            R.string.update_versions, BuildConfig.VERSION_NAME, latestName
        )

        val dialog = Dialog(activity)
        // Must be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(b.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0.86f)
        // When forced, both Back and outside taps are ignored.
        dialog.setCancelable(!forced)
        dialog.setCanceledOnTouchOutside(!forced)

        if (forced) {
            b.updateLocked.text = activity.getString(R.string.update_locked)
            b.updateLocked.visibility = View.VISIBLE
        } else {
            b.updateLater.text = activity.getString(R.string.update_later)
            b.updateLater.visibility = View.VISIBLE
            b.updateLater.setOnClickListener { dialog.dismiss() }
            b.updateClose.visibility = View.VISIBLE
            b.updateClose.setOnClickListener { dialog.dismiss() }
        }

        b.updateCta.setOnClickListener {
            // Read at click time. A blank URL opens nothing, and a forced dialog then stays as it
            // is.
            val url = config.getString(KEY_URL).trim()
            if (url.isNotEmpty()) Overlays.openExternally(activity, url)
            // A forced prompt stays open after the CTA, so returning to the app is still blocked.
            if (!forced) dialog.dismiss()
        }

        dialog.setOnDismissListener {
            // The identity check stops a stale dialog's late dismissal from clearing the
            // references of a newer one.
            if (showing?.get() === dialog) {
                showing = null
                showingFor = null
            }
        }

        try {
            dialog.show()
            // Cap the dialog width at 400dp.
            val dm = activity.resources.displayMetrics
            // For example, density 2.75 gives 1100 px, so a 1080 px wide screen uses the full
            // 1080.
            val maxWidth = (400 * dm.density).toInt()
            dialog.window?.setLayout(minOf(dm.widthPixels, maxWidth), ViewGroup.LayoutParams.WRAP_CONTENT)
            // References are recorded only after show() succeeds.
            showing = WeakReference(dialog)
            showingFor = WeakReference(activity)
        } catch (e: Exception) {
            // show() can fail if the activity's window is no longer usable.
            showing = null
            showingFor = null
            // Never crash for a prompt. Re-arm the soft prompt so a later call can try again.
            if (!forced) softPromptShown = false
        }
    }
}

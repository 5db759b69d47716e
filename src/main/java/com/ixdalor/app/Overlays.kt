/*
 * Holds two helpers that act on the activity they are given: one hands an address to whatever app
 * handles ACTION_VIEW, the other builds the exit dialog from DialogExitBinding and wires its two
 * buttons.
 */
package com.ixdalor.app

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import com.ixdalor.app.databinding.DialogExitBinding

/** What the app shows or opens over the page: the exit dialog and links for other apps. */
object Overlays {

    /** Opens the address in another app; when no app can, says so in a toast instead. */
    fun openExternally(activity: Activity, url: String) {
        try {
            // Uri.parse does not check the address, so an address no installed app handles ends in
            // the catch below.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.cannot_open_link, Toast.LENGTH_SHORT).show()
        }
    }

    /** Asks whether to leave: Leave finishes the activity, Stay (or Back) closes the dialog. */
    fun showExit(activity: Activity) {
        val b = DialogExitBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(b.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        b.exitStay.setOnClickListener { dialog.dismiss() }
        b.exitLeave.setOnClickListener {
            // Closed first so the dialog is not left attached to a finishing activity.
            dialog.dismiss()
            activity.finish()
        }
        dialog.show()
        // Wide enough for Stay and Leave to stand apart at either end.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

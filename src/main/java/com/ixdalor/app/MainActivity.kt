/*
 * Builds the screen from ActivityMainBinding, starts the splash, asks Remote Config whether to
 * prompt for an update and loads START_URL in a WebView with JavaScript and DOM storage on. The
 * WebView's callbacks drive the rest: a finished page or a main-frame error stops the refresh
 * spinner and dismisses the splash, a finish also lets UpdateGate check again, and an error swaps
 * the page for an error group whose retry reloads. Back goes through the WebView's history before
 * offering the exit dialog.
 */
package com.ixdalor.app

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixdalor.app.databinding.ActivityMainBinding

/** The one screen: the site in a full-screen WebView, under the splash while it first loads. */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var splash: SplashAnimator
    private lateinit var config: FirebaseRemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        splash = SplashAnimator(binding.splash).also { it.start() }

        config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(R.xml.remote_config_defaults)
        // addOnCompleteListener runs whether the fetch succeeds or fails, so the prompt is checked
        // either way.
        config.fetchAndActivate().addOnCompleteListener { UpdateGate.maybeShow(this, config) }

        val web = binding.webView
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                binding.swipeRefresh.isRefreshing = false
                // dismiss runs once, so every later page finish may call it too.
                splash.dismiss {}
                UpdateGate.maybeShow(this@MainActivity, config)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Images, scripts and other sub-resources failing leave the page shown.
                if (!request.isForMainFrame) return
                showError(true)
                binding.swipeRefresh.isRefreshing = false
                splash.dismiss {}
            }
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progress.progress = newProgress
                // Only a full 100 hides the bar; any lower value, as in a new load, shows it
                // again.
                binding.progress.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        binding.swipeRefresh.setOnRefreshListener { web.reload() }
        binding.retryButton.setOnClickListener {
            // The page is shown again before reloading; a failing reload brings the error back
            // through onReceivedError.
            showError(false)
            web.reload()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (web.canGoBack()) web.goBack() else Overlays.showExit(this@MainActivity)
            }
        })

        // Loaded last, once both clients are set, so the first load's callbacks reach them.
        web.loadUrl(START_URL)
    }

    /** Shows the error group in the page's place, or the page again. */
    private fun showError(show: Boolean) {
        binding.errorGroup.visibility = if (show) View.VISIBLE else View.GONE
        binding.swipeRefresh.visibility = if (show) View.GONE else View.VISIBLE
    }

    companion object {
        /** The page the app opens. */
        const val START_URL = "https://example.com/"
    }
}

// Stand-in for Firebase Remote Config (firebase-config is not served here, and there is no Remote
// Config backend to fetch from): the members that the app calls. Values come from the defaults
// alone, read by Firebase's rules; fetchAndActivate completes with nothing new fetched.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {

    @Volatile
    private var defaults: Map<String, String> = emptyMap()

    /** Replaces the defaults with the entries of a defaultsMap XML resource. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parsed = mutableMapOf<String, String>()
        currentApplication().resources.getXml(resourceId).use { parser ->
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry") {
                            // Firebase skips an entry missing its value; this stub stores an empty
                            // string instead.
                            key?.let { parsed[it] = value ?: "" }
                            key = null
                            value = null
                        }
                        tag = null
                    }
                }
            }
        }
        // Replaced at once and returned as a finished task, whereas Firebase writes its defaults
        // in the background.
        defaults = parsed
        return Tasks.forResult(null)
    }

    /** Replaces the defaults with these entries. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults = defaults.mapValues { it.value.toString() }
        return Tasks.forResult(null)
    }

    /** There is no backend: nothing is fetched, so nothing new is activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** The value as a long; 0 for a key that is unset or not a number. */
    fun getLong(key: String): Long = defaults[key]?.trim()?.toLongOrNull() ?: 0L

    /** The value as a string; "" for a key that is unset. */
    fun getString(key: String): String = defaults[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        /**
         * Firebase's getInstance throws when no default FirebaseApp has started; this one never
         * does.
         */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance

        // Firebase finds its context through FirebaseApp, which its own provider starts; this
        // stand-in asks the process for its application instead.
        private fun currentApplication(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context
    }
}

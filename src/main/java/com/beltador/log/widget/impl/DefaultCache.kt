/*
 * Saves the logcat view's level and regex filter as one JSON string in the default shared
 * preferences, and restores it when the view attaches. onAttachToWindow must run first, because it
 * sets up the preferences that onFilterChanged writes to. It then registers itself as the view's
 * cache and applies the stored filter again.
 */
package com.beltador.log.widget.impl

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.beltador.log.widget.LogLevel
import com.beltador.log.widget.LogcatView
import org.json.JSONObject

class DefaultCache : LogcatView.FilterCache {

    private lateinit var preferences: SharedPreferences

    override fun onAttachToWindow(view: LogcatView) {
        preferences = PreferenceManager.getDefaultSharedPreferences(view.context)
        view.setFilterCache(this)
        // When nothing is stored, the JSON is an empty object, so the filter falls back to VERBOSE
        // and an empty pattern, which matches every origin.
        val json = JSONObject(
            preferences.getString(KEY_LOGCAT_FILTER, null) ?: "{}"
        )
        view.filterLog(
            level = LogLevel.ofPriority(json.optInt("priority", LogLevel.VERBOSE.priority)),
            regex = Regex(json.optString("regex", ""))
        )
    }

    override fun onFilterChanged(level: LogLevel, regex: Regex) {
        val json = JSONObject().apply {
            put("priority", level.priority)
            put("regex", regex.pattern)
        }.toString()
        preferences.edit()
            .putString(KEY_LOGCAT_FILTER, json)
            .apply()
    }

    companion object {
        private const val KEY_LOGCAT_FILTER = "logcat_filter"
    }
}

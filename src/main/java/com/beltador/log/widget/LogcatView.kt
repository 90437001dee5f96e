/*
 * Displays log lines from Logcat in a RecyclerView, keeping every received line in lines and only
 * the lines that pass the level and regex filter in the adapter. The spinner and the text field
 * both call filterLog, which rebuilds the adapter from lines and tells the FilterCache when the
 * filter actually changed. Attaching to a window restores the cached filter, using a DefaultCache
 * when none was set, and only then starts listening to Logcat. Detaching removes the callback.
 */
package com.beltador.log.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltador.log.LogCallback
import com.beltador.log.LogLine
import com.beltador.log.Logcat
import com.beltador.log.R
import com.beltador.log.widget.impl.DefaultCache
import com.beltador.log.widget.impl.OriginMatcher
import java.util.regex.PatternSyntaxException

/**
 * Shows the app's log lines as they are read by [Logcat], filtered by a level and a regex.
 */
class LogcatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), LogCallback {

    /** Keeps the chosen filter across openings. */
    interface FilterCache {
        fun onAttachToWindow(view: LogcatView)

        fun onFilterChanged(level: LogLevel, regex: Regex)
    }

    /** Decides whether a line passes the filter. */
    interface FilterMatcher {
        fun match(logLine: LogLine, level: LogLevel, regex: Regex): Boolean
    }

    /**
     * Every received line, oldest first, capped at Logcat.getMaxBufferSize(); filterLog refilters
     * from here.
     */
    private val lines = ArrayList<LogLine>()
    /**
     * Holds only the lines that pass the current filter and also serves as the list that filterTo
     * fills.
     */
    private val adapter = LogcatAdapter()
    private val levelSpinner: Spinner
    private val regexEditor: EditText
    private val list: RecyclerView
    private var filterCache: FilterCache? = null
    private val matcher: FilterMatcher = OriginMatcher()
    private var level = LogLevel.VERBOSE
    private var regex = Regex("")

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.dalremex_view_logcat, this, true)
        levelSpinner = findViewById(R.id.level_spinner)
        regexEditor = findViewById(R.id.log_filter)
        list = findViewById(R.id.log_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        levelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Changes only the level and keeps the current regex; the spinner position maps to
                // a level the same way filterLog maps level.ordinal back to a position.
                filterLog(LogLevel.of(position), regex)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        regexEditor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                try {
                    // A null Editable counts as the empty pattern, and partial text such as "("
                    // throws while it compiles.
                    filterLog(level, Regex(s?.toString() ?: ""))
                } catch (e: PatternSyntaxException) {
                    // an unfinished pattern keeps the last filter
                }
            }
        })
    }

    fun getRegexEditor(): EditText = regexEditor

    fun getLogRecyclerView(): RecyclerView = list

    /**
     * The cache must be set before the view is attached, because onAttachedToWindow otherwise
     * restores from a fresh DefaultCache.
     */
    fun setFilterCache(cache: FilterCache) {
        filterCache = cache
    }

    fun filterLog(level: LogLevel, regex: Regex) {
        // Regex objects are compared by their pattern text to detect a change.
        val changed = level != this.level || regex.pattern != this.regex.pattern
        this.level = level
        this.regex = regex
        // The widgets are updated only when they differ, because setSelection and setText fire the
        // listeners above, which call filterLog again. The second call sees equal values and stops
        // there.
        if (levelSpinner.selectedItemPosition != level.ordinal) levelSpinner.setSelection(level.ordinal)
        if (regexEditor.text.toString() != regex.pattern) regexEditor.setText(regex.pattern)
        adapter.clear()
        // Filters all stored lines rather than the lines already shown, so widening the filter
        // brings hidden lines back.
        lines.filterTo(adapter) { matcher.match(it, level, regex) }
        adapter.notifyDataSetChanged()
        // In a call started by the widgets the filter is already stored, so changed is false there
        // and the cache is told only once.
        if (changed) filterCache?.onFilterChanged(level, regex)
    }

    override fun onReceiveLog(line: LogLine) {
        lines.add(line)
        // If the limit were 500, the 501st line would drop the first one; the adapter is trimmed
        // the same way below.
        if (lines.size > Logcat.getMaxBufferSize()) lines.removeAt(0)
        if (matcher.match(line, level, regex)) {
            adapter.add(line)
            if (adapter.size > Logcat.getMaxBufferSize()) adapter.removeAt(0)
            adapter.notifyDataSetChanged()
            // Scrolls to the newest line, and only when a line was actually shown.
            list.scrollToPosition(adapter.size - 1)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (filterCache ?: DefaultCache()).onAttachToWindow(this)
        // Starts listening only after the filter is restored, so the first lines are already
        // matched against it.
        Logcat.Listen().callback(this, true).latest().start()
    }

    override fun onDetachedFromWindow() {
        // Stops this view from receiving lines once it leaves the window.
        Logcat.removeCallback(this)
        super.onDetachedFromWindow()
    }
}

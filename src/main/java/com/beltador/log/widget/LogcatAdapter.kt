/*
 * A RecyclerView adapter that is also a mutable list of LogLine backed by an ArrayList, so callers
 * edit lines directly on it. Nothing here calls notify after list changes, so callers must do
 * that. Each row shows the time, the level and the tag plus text, colored by level. A long press
 * copies the raw line to the clipboard.
 */
package com.beltador.log.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.beltador.log.LogLine
import com.beltador.log.R

internal class LogcatAdapter : RecyclerView.Adapter<LogcatViewHolder>(),
    MutableList<LogLine> by ArrayList() {
    /**
     * When true, rows are shown newest-last-added first by reversing indexes at bind time. The
     * list itself is not reordered.
     */
    var isDesc = false

    override fun onBindViewHolder(holder: LogcatViewHolder, position: Int) {
        // With size 10 and isDesc set, position 0 binds element 9 and position 9 binds element 0.
        val logLine = this[if (isDesc) size - position - 1 else position]
        // The level text is read as a sign, so an unrecognized level is colored as VERBOSE.
        val level = LogLevel.of(logLine.level)
        (holder.itemView as ViewGroup).apply {
            for (i in 0 until childCount) getChildAt(i).let {
                if (it is TextView) it.setTextColor(level.color)
            }
            setOnClickListener { }
            // The listener is replaced on every bind and captures this row's logLine, so a
            // recycled view copies the line it currently shows.
            setOnLongClickListener(View.OnLongClickListener {
                copy(this.context, logLine.origin)
                return@OnLongClickListener true
            })
        }
        holder.time.text = logLine.time
        holder.level.text = logLine.level
        holder.log.text = logLine.tag + logLine.logText
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): LogcatViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.dalremex_item_logcat, parent, false)
        return LogcatViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return size
    }

    private fun copy(context: Context, text: CharSequence) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("log_line", text))
        Toast.makeText(context, R.string.dalremex_log_copy_success, Toast.LENGTH_SHORT).show()
    }
}

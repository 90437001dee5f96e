/*
 * Looks up the time, level and text views of one log row once, when the holder is created, so
 * binding does not search again.
 */
package com.beltador.log.widget

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltador.log.R

internal class LogcatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val time: TextView = itemView.findViewById(R.id.log_time)
    val level: TextView = itemView.findViewById(R.id.log_level)
    val log: TextView = itemView.findViewById(R.id.log_text)
}

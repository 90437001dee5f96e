/*
 * Carries activity and permission results back to callers through one shared, process-wide
 * channel; trySend is internal, so events can only be pushed in from within the module. Each
 * extension function launches EventActivity with extras naming the request, then returns the
 * channel's flow narrowed to its event type and request code. The activity is started at once,
 * before anyone collects, so results wait in the buffer.
 */
package com.dalmeto.sdk.util.flow

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.receiveAsFlow

sealed interface ActivityEvent {

    companion object {
        /**
         * Created lazily on first use and shared by every request; trySend on a full buffer fails
         * rather than suspending.
         */
        private val channel by lazy { Channel<ActivityEvent>(Channel.BUFFERED) }
        fun receiveAsFlow() = channel.receiveAsFlow()
        internal fun trySend(event: ActivityEvent) = channel.trySend(event)
    }
}

fun Context.activityResult(requestCode: Int, intent: Intent): Flow<ActivityResult> {
    return Intent(this, EventActivity::class.java)
        .putExtra("startActivityForResult", true)
        .putExtra("requestCode", requestCode)
        .putExtra("intent", intent)
        .apply {
            // Starting an activity from a non-activity context needs a new task
            if (this@activityResult !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        .also { startActivity(it) }
        .let {
            // receiveAsFlow hands each event to just one collector, so an event taken by a
            // collector waiting on another request code is dropped by that collector's filter.
            ActivityEvent.receiveAsFlow()
                .filterIsInstance<ActivityResult>()
                .filter { result -> result.requestCode == requestCode }
        }
}

fun Context.requestPermission(requestCode: Int, vararg permissions: String): Flow<PermissionsResult> {
    return Intent(this, EventActivity::class.java)
        .putExtra("requestPermission", true)
        .putExtra("requestCode", requestCode)
        .putExtra("permissions", permissions)
        .apply {
            // Starting an activity from a non-activity context needs a new task
            if (this@requestPermission !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        .also { startActivity(it) }
        .let {
            ActivityEvent.receiveAsFlow()
                .filterIsInstance<PermissionsResult>()
                .filter { result -> result.requestCode == requestCode }
        }
}

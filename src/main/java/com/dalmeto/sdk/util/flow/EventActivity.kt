/*
 * Runs permission requests or activity launches for other code and reports the outcome. Boolean
 * extras on the incoming intent choose the action. Each callback wraps its answer in an event,
 * passes it to ActivityEvent.trySend and finishes the activity.
 */
package com.dalmeto.sdk.util.flow

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process

internal class EventActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parse(intent)
    }

    /**
     * A reused instance takes the same path as a fresh start, so a new intent can start another
     * request.
     */
    override fun onNewIntent(intent: Intent) {
        parse(intent)
    }

    /**
     * A malformed request finishes the activity at once, because no callback would come to close
     * it. If both flags are set, the launch runs first and the permission request follows.
     */
    private fun parse(intent: Intent?) {
        if (intent == null) {
            finish()
            return
        }

        if (intent.getBooleanExtra("startActivityForResult", false)) {
            if (!intent.hasExtra("requestCode")) {
                finish()
                return
            }
            // The key was checked above, so the 0 default applies only if the extra is not an int.
            val code = intent.getIntExtra("requestCode", 0)
            val it = intent.getParcelableExtra<Intent>("intent")

            if (it == null) {
                finish()
                return
            }
            startActivityForResult(it, code)
        }
        if (intent.getBooleanExtra("requestPermission", false)) {
            if (!intent.hasExtra("requestCode")) {
                finish()
                return
            }
            val code = intent.getIntExtra("requestCode", 0)
            val data = intent.getStringArrayExtra("permissions")

            if (data == null) {
                finish()
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(data, code)
            } else {
                // granted at install below M: answer with the current state
                onRequestPermissionsResult(code, data, IntArray(data.size) { checkPermission(data[it], Process.myPid(), Process.myUid()) })
            }
        }
    }

    /**
     * Reached from the system after requestPermissions, or called directly by parse below M.
     * Either way the activity closes after one answer.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        ActivityEvent.trySend(PermissionsResult(this, requestCode, permissions, grantResults))
        finish()
    }

    override fun onBackPressed() {
        // Back presses are ignored
    }

    /**
     * Forwards the launched activity's result, with this activity as sender, then closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ActivityEvent.trySend(ActivityResult(this, requestCode, resultCode, data))
        finish()
    }
}

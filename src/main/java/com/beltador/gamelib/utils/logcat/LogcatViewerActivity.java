/*
 * Hosts the logging library's LogcatView to show live log output, with a toolbar that scrolls to
 * the newest line on double tap and an upload button that sends today's log file. Upload progress
 * and the resulting ticket ID or failure text appear in a label. Of the gesture callbacks, only
 * onDoubleTap acts and consumes the event; the others return false or do nothing.
 */
package com.beltador.gamelib.utils.logcat;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltador.gamelib.R;
import com.beltador.log.widget.LogcatView;

public class LogcatViewerActivity extends Activity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private LogcatView logcatView;

    /**
     * Scrolls to the last item; if there is no adapter or the list is empty nothing happens, and
     * with 120 lines it scrolls to position 119.
     */
    private void scrollToBottom() {
        RecyclerView view = this.logcatView.getLogRecyclerView();
        RecyclerView.Adapter adapter = view.getAdapter();
        if (null != adapter) {
            int count = adapter.getItemCount();
            if (count > 0) {
                view.scrollToPosition(count - 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling init here makes sure the lifecycle callbacks exist even when this screen is the
        // first SDK screen opened.
        LogcatUtils.init(this);
        setContentView(R.layout.dalremex_activity_logviewer);
        this.logcatView = findViewById(R.id.logcat);
        findViewById(R.id.exit_rl).setOnClickListener(v -> finish());

        // double tap on the toolbar scrolls to the newest log line
        final GestureDetector gestureDetector = new GestureDetector(this, this);
        gestureDetector.setOnDoubleTapListener(this);
        // Toolbar touches are passed to the detector so that a double tap there reaches
        // onDoubleTap.
        findViewById(R.id.toolbar).setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

        logcatView.getRegexEditor().setCursorVisible(false);

        TextView logIdView = findViewById(R.id.log_id_tv);
        findViewById(R.id.upload_rl).setOnClickListener(v -> {
                logIdView.setText("上传中...");
                LogcatUtils.uploadLog(new LogcatUtils.uploadListener() {
                    @Override
                    public void finish(String text) {
                        // The upload callback may arrive on any thread, so the label is updated
                        // through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logIdView.setText(text);
                            }
                        });
                    }
                });
        });
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * Consumes the double tap and jumps to the newest log line.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        scrollToBottom();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}

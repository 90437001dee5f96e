/*
 * Dialog that shows a NetworkDiagnosisView and sizes its window to a fixed share of the screen. It
 * closes from the view's back control or from the Back key.
 */
package com.beltador.gamelib.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.beltador.gamelib.R;
import com.beltador.gamelib.ui.view.NetworkDiagnosisView;

public class NetworkDiagnosisDialog extends BaseDialog {

    public NetworkDiagnosisDialog(@NonNull Context context) {
        super(context, R.style.DalreMex_Dialog_Diagnosis);
    }

    public NetworkDiagnosisDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkDiagnosisView networkDiagnosisView = new NetworkDiagnosisView(getContext());
        setContentView(networkDiagnosisView);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window is 83.2% of screen width and about 68% of height after truncation to int,
            // e.g. 1080x1920 gives 898x1305.
            attributes.width = (int) (dm.widthPixels * 0.832);
            attributes.height = (int) (dm.heightPixels * 0.6799999999999999);
            window.setAttributes(attributes);
        }
        // back is a public field of the view, and clicking it closes the dialog.
        networkDiagnosisView.back.setOnClickListener(v -> dismiss());
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed here so that it only dismisses the dialog; every other key goes to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows a dialog with a title, a body and two buttons whose texts are supplied by the caller. Each
 * button closes the dialog first and then runs its optional callback.
 */
package com.beltador.pcsdktp.dialog;

import android.content.Context;
import android.widget.TextView;

import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.dialog.BaseDialog;

public class TwoButtonDialog extends BaseDialog {

    private final CharSequence mContent;
    private final CharSequence mTitle;
    private final CharSequence mLeftButtonText;
    private final CharSequence mRightButtonText;

    private ICancelCallback mCancelCallback;
    private IConfirmCallback mConfirmCallback;

    /**
     * Only stores the texts; they are applied to the views in initView.
     */
    public TwoButtonDialog(Context context, CharSequence title, CharSequence content, CharSequence leftBtnText, CharSequence rightButtonText) {
        super(context);
        mTitle = title;
        mContent = content;
        mLeftButtonText = leftBtnText;
        mRightButtonText = rightButtonText;
    }

    @Override
    public void initView() {
        // The base setup runs before the layout is set, and the views are looked up only
        // afterwards, because findViewById needs the content view in place.
        super.initView();
        setContentView(R.layout.dialog_privacy_confirm_layout);
        ((TextView) findViewById(R.id.title)).setText(mTitle);
        ((TextView) findViewById(R.id.protocol_tv)).setText(mContent);
        TextView tvDeny = findViewById(R.id.tv_deny);
        tvDeny.setText(mLeftButtonText);
        // The callback field is read at click time, so a callback set after initView still takes
        // effect, and a null callback just closes the dialog.
        tvDeny.setOnClickListener(v -> {
            dismiss();
            if (mCancelCallback != null) {
                mCancelCallback.callback();
            }
        });
        TextView tvAgree = findViewById(R.id.tv_agree);
        tvAgree.setText(mRightButtonText);
        tvAgree.setOnClickListener(v -> {
            dismiss();
            if (mConfirmCallback != null) {
                mConfirmCallback.callback();
            }
        });
    }

    /**
     * The right button is the tv_agree view, and clicking it runs this confirm callback.
     */
    public void setRightBtnClickCallback(IConfirmCallback callback){
        this.mConfirmCallback = callback;
    }

    /**
     * The left button is the tv_deny view, and clicking it runs this cancel callback.
     */
    public void setLeftBtnClickCallback(ICancelCallback denyCallback) {
        this.mCancelCallback = denyCallback;
    }

    public interface ICancelCallback {
        void callback();
    }

    public interface IConfirmCallback {
        void callback();
    }

}

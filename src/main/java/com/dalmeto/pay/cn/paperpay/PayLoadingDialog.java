/*
 * Shows a spinner dialog that cannot be cancelled while an order status query runs. show sizes the
 * card and starts an endless rotation of the loading image; dismiss stops it.
 */
package com.dalmeto.pay.cn.paperpay;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmeto.pay.cn.R;
import com.dalmeto.pay.cn.util.ResourceHelper;

/**
 * 加载中弹窗
 */
public class PayLoadingDialog extends Dialog {

    private Context mContext;
    private ImageView mLoadingIV;

    public PayLoadingDialog(@NonNull Context context) {
        super(context, R.style.XSDKPayCustomDialog);
        setContentView(ResourceHelper.getLayout(context, "dialog_pay_loading"));
        // Back presses cannot close it, so it disappears only when its owner calls dismiss.
        setCancelable(false);
        this.mContext = context;
        mLoadingIV = findViewById(ResourceHelper.getId(context, "loading_iv"));
    }

    @Override
    public void show() {
        //动态改变弹窗宽度
        ConstraintLayout constraintLayout = findViewById(ResourceHelper.getId(mContext, "base_cons"));
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = Math.min(dm.heightPixels, dm.widthPixels);
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        // The width is a fixed fraction of the shorter screen side; a 1080 px side gives
        // (int)417.6 = 417 px.
        layoutParams.width = (int) (width * 0.38666666666666666);
        constraintLayout.setLayoutParams(layoutParams);
        //初始化动画
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The image makes one full turn around its centre every 1.5 s, forever, at a steady speed.
        rotate.setDuration(1500);
        rotate.setRepeatCount(Animation.INFINITE);//无限循环
        rotate.setInterpolator(new LinearInterpolator());//匀速
        mLoadingIV.startAnimation(rotate);
        super.show();
    }

    @Override
    public void dismiss() {
        // The endless rotation is stopped before the window closes; the null check covers a layout
        // without the image.
        if (mLoadingIV != null) {
            mLoadingIV.clearAnimation();
        }
        super.dismiss();
    }

}

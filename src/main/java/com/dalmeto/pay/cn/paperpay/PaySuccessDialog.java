/*
 * Shows a successful payment and reports success on the pay route when the user leaves it;
 * PayFailedDialog opens it after a retried query reports trade success. Its close and back-to-game
 * buttons act the same: each sends BaseResult(0, ""), dismisses and reports a back click. show
 * sizes the card and reports a load event; dismiss reports an unload event.
 */
package com.dalmeto.pay.cn.paperpay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.pay.cn.util.LoginReport;
import com.dalmeto.pay.cn.util.ResourceHelper;
import com.dalmeto.pay.cn.xsdk.PaperXRouterCompat;

/**
 * 支付成功弹窗
 */
public class PaySuccessDialog extends PayBaseDialog {

    public PaySuccessDialog(Context context) {
        super(context);
        setContentView(ResourceHelper.getLayout(context, "dialog_pay_success"));
        //关闭
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送成功事件
                PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(0, ""));
                dismiss();
                LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
            }
        });
        //返回游戏
        findViewById(ResourceHelper.getId(mContext, "back_game_cons")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送成功事件
                PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(0, ""));
                dismiss();
                LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
            }
        });
    }

    @Override
    public void show() {
        //动态改变弹窗宽度
        ConstraintLayout constraintLayout = findViewById(ResourceHelper.getId(mContext, "base_cons"));
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = Math.min(dm.heightPixels, dm.widthPixels);
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        // Uses the same width fraction as PayFailedDialog; for example, a 720 px shorter side
        // gives 612 px.
        layoutParams.width = (int) (width * 0.8506666666666667);
        constraintLayout.setLayoutParams(layoutParams);
        LoginReport.event("payResult", "pay_load", 3, getStayTime(), "success", "");
        super.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PGLog.d("onWindowFocusChanged = " + hasFocus);
        Window dialogWindow = getWindow();
        if (hasFocus && dialogWindow != null) {
            View decorView = dialogWindow.getDecorView();
            // A focused window whose decor view has zero width or height gets a new layout pass
            // and a log line.
            if (decorView.getHeight() == 0 || decorView.getWidth() == 0) {
                decorView.requestLayout();
                PGLog.d("布局异常，重新布局");
            }
        }
    }

    @Override
    public void dismiss() {
        // The unload event is reported after every dismiss, whichever button caused it.
        super.dismiss();
        LoginReport.event("payResult", "pay_unload", 4, getStayTime(), "success", "");
    }
}

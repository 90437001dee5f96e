/*
 * A non-cancelable, wrap-content loading dialog. Its animated image is loaded through Glide, and
 * setHint sets optional text. show marks the dialog in DeDup.LOGIN and onStop unmarks it, so the
 * mark covers the period the dialog is on screen.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.compat.dedup.DeDup;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.dalmeto.sdk.util.dialog.XDialog;

public class LoadingDialog extends XDialog {

  private Context mContext;

  public LoadingDialog(Context context) {
    super(context, R.style.CustomLoadingDialog);
    setWindowLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    mContext = context;
    // Back and outside taps cannot close it, so it stays until code dismisses it.
    setCancelable(false);
    setContentView(ResourceHelper.getLayout(
            mContext, "dialog_custom_loading"));
    ImageView loadingIV = findViewById(ResourceHelper.getId(
            mContext, "loading_iv"));
    // Glide loads the mipmap by resource id, so an animated image plays instead of showing a
    // static frame.
    Glide.with(context).load(Integer.valueOf(R.mipmap.pc_login_loading)).into(loadingIV);
  }

  @Override
  public void show() {
    super.show();
    DeDup.LOGIN.remark(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    DeDup.LOGIN.unRemark(this);
  }

  public LoadingDialog setHint(String hint) {
    TextView hintTV = findViewById(ResourceHelper.getId(
            getContext(), "loading_tv"));
    hintTV.setText(hint);
    // Null and empty hints both hide the text view, so a caller can clear a previous hint by
    // passing null.
    hintTV.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    return this;
  }

}

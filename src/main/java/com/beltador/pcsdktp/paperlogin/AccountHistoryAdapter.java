/*
 * Shows previous logins in a RecyclerView, one row per LoginHistory entry, and reports row taps
 * and confirmed deletions to one listener. The caller supplies rows through setList and callbacks
 * through setListener. Each bind fills a view holder from the entry at its position and wires
 * fresh click handlers that capture that entry. Deleting goes through a confirmation dialog first.
 * The listener is read at click time, so it may be set or replaced after rows are bound.
 */
package com.beltador.pcsdktp.paperlogin;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.compat.UiConfig;
import com.beltador.pcsdktp.history.LoginHistory;
import com.beltador.pcsdktp.history.LoginTimeUtilKt;
import com.beltador.pcsdktp.history.RemoveHistoryItemDialog;
import com.beltador.pcsdktp.utils.AccountUtilKt;
import com.beltador.pcsdktp.utils.IconUtilKt;
import com.dalmeto.sdk.util.Views;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class AccountHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<LoginHistory> mList = new ArrayList<>();

  /**
   * Both callbacks receive the exact LoginHistory bound to the clicked row; delete fires only
   * after the user confirms in the removal dialog.
   */
  public interface operateListener {
    void select(LoginHistory accountDB);

    void delete(LoginHistory accountDB);
  }

  private operateListener mListener;

  public operateListener getOperateListener() {
    return mListener;
  }

  /**
   * Stores the given list reference and redraws every row; the list must not be null, since
   * getItemCount calls size on it.
   */
  public void setList(List<LoginHistory> list) {
    this.mList = list;
    notifyDataSetChanged();
  }

  public void setListener(operateListener mListener) {
    this.mListener = mListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View inflate = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_account_info, parent, false);
    return new AccountVH(inflate);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    AccountVH vh = (AccountVH) holder;
    vh.setData(mList.get(position));
    // 分割线
    View divide = holder.itemView.findViewById(R.id.dplit_v);
    // The divider shows on every row except the last: with three items, positions 0 and 1 show it
    // and position 2 hides it.
    Views.setVisible(divide, position < getItemCount() - 1);
  }

  @Override
  public int getItemViewType(int position) {
    return position == mList.size() ? 1 : 0;
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  /**
   * Looks up one row's views once, when the holder is created, so binding does not search the
   * layout again; the UI config is read at that same moment.
   */
  class AccountVH extends RecyclerView.ViewHolder {
    UiConfig entity = BeltadorSDK.getUiConfig();
    private ImageView mIcon;
    private TextView mAccountTV;
    private TextView mTimeTV;
    private ImageView mDeleteIV;

    private AccountVH(View itemView) {
      super(itemView);
      mIcon = (ImageView) itemView.findViewById(R.id.account_type_iv);
      mAccountTV = (TextView) itemView.findViewById(R.id.account_tv);
      mTimeTV = (TextView) itemView.findViewById(R.id.login_time_tv);
      mDeleteIV = (ImageView) itemView.findViewById(R.id.delete_iv);
    }

    /**
     * Runs on every bind, so both click listeners are reassigned each time and point at the
     * current entry rather than one left over from a recycled row.
     */
    private void setData(final LoginHistory accountDB) {
      itemView.findViewById(R.id.usually_tv).setVisibility(
              AccountUtilKt.isUsual(accountDB) ? View.VISIBLE : View.GONE);
      mAccountTV.setText(AccountUtilKt.dimAccount(accountDB));
      mTimeTV.setText(LoginTimeUtilKt.getLoginTimeString(accountDB.getLastLoginTime()));
      // 显示图标
      mIcon.setImageDrawable(IconUtilKt.getAccountDrawableByType(accountDB.getAccountType()));
      // Replaces the delete icon with a drawable loaded from the configured file path only when a
      // config exists and the path is non-empty; otherwise the image already in the view stays.
      if (entity != null){
        if (!TextUtils.isEmpty(entity.getAccountDeleteIcon())) {
          mDeleteIV.setImageDrawable(Drawable.createFromPath(entity.getAccountDeleteIcon()));
        }
      }
      // 点击事件
      mDeleteIV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          new RemoveHistoryItemDialog(view.getContext())
                  .onOk(() -> {
                    if (mListener != null) {
                      mListener.delete(accountDB);
                    }
                    // Returns Unit because onOk takes a Kotlin function that must produce a Unit
                    // result.
                    return Unit.INSTANCE;
                  })
                  .show();
        }
      });
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mListener != null) {
            mListener.select(accountDB);
          }
        }
      });
    }
  }
}

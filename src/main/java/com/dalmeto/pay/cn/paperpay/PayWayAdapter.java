/*
 * Lists payment methods with an icon, name, optional recommendation tag and a selection mark, and
 * keeps a single selection in the entities' own select flags. A tap clears every flag, sets the
 * tapped one, redraws all rows and reports the choice with its position and tag. getChargeType
 * later reads back the selected entity, and setPayData supplies the data attached to the choice
 * report.
 */
package com.dalmeto.pay.cn.paperpay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmeto.bffpay.api.bean.PayWayEntity;
import com.dalmeto.pay.cn.R;
import com.dalmeto.pay.cn.bean.PayData;
import com.dalmeto.pay.cn.tlog.PayEventReporter;
import com.dalmeto.pay.cn.util.ResourceHelper;
import com.dalmeto.sdk.util.gson.Gsons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付方式adapter
 */
public class PayWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so counts and lookups work before setList is called.
     */
    private List<PayWayEntity> mList = new ArrayList<>();

    private PayData mPayData;

    public void setPayData(PayData payData) {
        this.mPayData = payData;
    }

    /**
     * The adapter keeps the caller's list object itself, and taps change the select flags of its
     * entities in place.
     */
    public void setList(List<PayWayEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the first entity whose flag is set, or null if none is selected.
     */
    public PayWayEntity getChargeType() {
        for (PayWayEntity payWayEntity : mList) {
            if (payWayEntity.isSelect()) {
                return payWayEntity;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row layout is looked up by name and inflated without being attached to the parent.
        return new PayWayVH(LayoutInflater.from(viewGroup.getContext()).inflate(ResourceHelper.getLayout(viewGroup.getContext(), "item_pay_way"), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PayWayVH payWayVH = (PayWayVH) viewHolder;
        payWayVH.setData(mList.get(i));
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
     * Matches by reference, so only the same instance counts; returns -1 if it is absent.
     */
    public int getPositionInList(PayWayEntity payWayEntity) {
        for (int i = 0; i < mList.size(); i++) {
            if (payWayEntity == mList.get(i)) {
                return i;
            }
        }
        return -1;
    }

    class PayWayVH extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mName;
        private TextView mRecommend;
        private ImageView mSelect;
        private View splitV;

        private PayWayVH(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "pay_way_icon"));
            mName = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "pay_way_name"));
            mRecommend = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "pay_way_recommend"));
            mSelect = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "pay_way_select"));
            splitV = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "split_v"));
        }

        private void setData(final PayWayEntity entity) {
            // The divider shows above every row except the first.
            splitV.setVisibility(mList.indexOf(entity) == 0 ? View.GONE : View.VISIBLE);
            mIcon.setImageResource(entity.getIconId());
            mName.setText(entity.getName());
            mRecommend.setVisibility(entity.isShowTag() ? View.VISIBLE : View.GONE);
            mRecommend.setText(entity.getTagContent());
            mSelect.setImageResource(entity.isSelect() ? R.mipmap.pay_select : R.mipmap.pay_unselect);
            // Each bind sets a new listener holding this row's entity, so a recycled view always
            // acts on its current entity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All flags are cleared before the tapped one is set, so exactly one row stays
                    // selected; a full redraw is needed because two rows change.
                    for (PayWayEntity payWayEntity : mList) {
                        payWayEntity.setSelect(false);
                    }
                    entity.setSelect(true);
                    notifyDataSetChanged();
                    Map<String, Object> extras = new HashMap<>(4);
                    // seq is the row's position, so tapping the third method gives 2. mPayData is
                    // passed as is, null if setPayData was never called.
                    extras.put("seq", getPositionInList(entity));
                    extras.put("tag", entity.getTagContent());
                    PayEventReporter.choosePay(mPayData, 1, Gsons.getJson(extras), null, entity.getChargeType(), null, null);
                }
            });
        }
    }
}

/*
 * Lists PayOption rows through ViewCreatorAdapter and keeps one selected option, which it reports
 * to the hosting PayActivity or RechargeActivity. setPayTypes selects the first option. Each bind
 * attaches a click listener carrying that row's option and sets the check icon by comparing ids
 * with the selection. A tap on an unselected option makes it the selection, redraws the rows and
 * reports it.
 */
package com.plugin.pay.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.sydator.tech.recycler_creator.SimpleViewHolder;
import com.sydator.tech.recycler_creator.ViewCreatorAdapter;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.plugin.pay.PayActivity;
import com.plugin.pay.R;
import com.plugin.pay.RechargeActivity;

import java.util.ArrayList;

import plugin.aipay.PayOption;
import plugin.aipay.PayUtils;

/**
 * 支付方式列表 Adapter
 */
public class PayListAdapter extends ViewCreatorAdapter {
    private static final Integer viewTypePay = 0;
    private Activity activity;
    private ArrayList<PayOption> payTypes = new ArrayList<>();
    /**
     * Set whenever a non-empty list arrives, which is also the only case in which rows exist to
     * bind and read its id.
     */
    private PayOption selectedPayType;
    /**
     * Overwritten on every bind, so it holds only the listener made last.
     */
    private PayListAdapter.PayTypeClickListener clickListener;

    public PayListAdapter(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        bindType(viewTypePay, PayMethodAdapter.CLASS_NAME);
    }

    public void setPayTypes(ArrayList<PayOption> payTypeBeans) {
        payTypes.clear();
        if (payTypeBeans != null) {
            payTypes.addAll(payTypeBeans);

            if (payTypeBeans.size() > 0) {
                selectedPayType = payTypeBeans.get(0);
                // A null or empty list leaves the previous selection in place, and that selection
                // is still reported below.
                selectedPayType.selected = true;
            }
        }
        notifyDataSetChanged();

        notifySelectedPayType();
    }

    @Override
    protected Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return payTypes.size();
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // A new listener per bind carries this row's option, so recycled rows act on their current
        // data.
        clickListener = new PayTypeClickListener((PayOption) holder.data);
        holder.itemView.setOnClickListener(clickListener);

        PayOption payType = (PayOption) holder.data;
        if (holder instanceof PayMethodAdapter.PayMethodHolder) {
            PayMethodAdapter.PayMethodHolder payMethodHolder = (PayMethodAdapter.PayMethodHolder) holder;
            // Rewrites each option's selected flag, so after binding only the option whose id
            // matches the selection keeps it true; the click listener ignores taps on options
            // whose flag is true.
            if (payType.getId() == selectedPayType.getId()) {
                payType.selected = true;
                payMethodHolder.checkedIcon.setImageDrawable(PayUtils.loadDrawable(R.drawable.icon_check));
            } else {
                payType.selected = false;
                payMethodHolder.checkedIcon.setImageDrawable(PayUtils.loadDrawable(R.drawable.icon_uncheck));
            }

            // The last row hides its divider.
            if (position == payTypes.size() - 1) {
                payMethodHolder.divider.setVisibility(View.GONE);
            } else {
                payMethodHolder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 控制选择支付方式回调
     */
    private void notifySelectedPayType() {
        if (activity instanceof PayActivity) {
            ((PayActivity) activity).setSelectedPayOption(selectedPayType);
        } else if (activity instanceof RechargeActivity) {
            ((RechargeActivity) activity).setPayType(selectedPayType);
        }
    }

    /**
     * 点击事件监听
     */
    private class PayTypeClickListener implements View.OnClickListener {
        private PayOption payType;

        private PayTypeClickListener(PayOption payType) {
            this.payType = payType;
        }

        @Override
        @TransformedDCSDK
        public void onClick(View v) {
            if (Monitor.onViewClick(v)) {
                Monitor.onViewClickEnd(null);
                return;
            }

            if (payType == null) {
                Monitor.onViewClickEnd(null);
                return;
            }

            // Tapping the option already selected changes nothing and reports nothing.
            if (!payType.selected) {
                payType.selected = true;
                selectedPayType = payType;
                notifyDataSetChanged();
                notifySelectedPayType();
            }
            Monitor.onViewClickEnd(null);
        }
    }
}

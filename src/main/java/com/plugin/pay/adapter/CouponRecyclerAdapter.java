/*
 * Shows coupons in a RecyclerView, active ones first and inactive ones after, and tracks one
 * selected coupon that it reports to PayActivity. setCoupons sets each coupon's selectable flag
 * and selects the first active coupon. The view holder reads that flag, the coupon's status and
 * the selected coupon's id to choose colours, the check mark and the date text. A tap on a
 * selectable status-1 coupon toggles the selection, redraws all rows and reports the result, with
 * an empty Coupon meaning no selection.
 */
package com.plugin.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydator.tech.utils.DateTimeTools;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.plugin.pay.PayActivity;
import com.plugin.pay.R;
import com.plugin.pay.context.PluginContext;

import java.util.ArrayList;

import plugin.aipay.Coupon;
import plugin.aipay.PayUtils;

/**
 * 优惠券列表 Adapter
 */
public class CouponRecyclerAdapter extends RecyclerView.Adapter<CouponRecyclerAdapter.CouponViewHolder> {

    private ArrayList<Coupon> coupons = new ArrayList<>();
    private Context context;
    /**
     * An empty Coupon rather than null means nothing is selected, because bind reads its couponId
     * for the comparison.
     */
    private Coupon selectedCoupon = new Coupon();

    /**
     * The list must not be null because addAll is called on it; selectable flags and the selection
     * are left as they are.
     */
    public CouponRecyclerAdapter(Context context, ArrayList<Coupon> coupons) {
        this.context = context;
        this.coupons.clear();
        this.coupons.addAll(coupons);
    }

    public void setCoupons(ArrayList<Coupon> active, ArrayList<Coupon> inactive) {
        this.coupons.clear();
        // Active coupons become selectable, and the first one is selected and reported at once.
        // With no active coupons, the previous selection is kept.
        if (active != null && active.size() > 0) {
            for (Coupon coupon : active) {
                coupon.selectable = true;
            }
            this.coupons.addAll(active);

            selectedCoupon = active.get(0);
            notifyCouponSelected();
        }
        // Inactive coupons are appended after the active ones and can never be selected.
        if (inactive != null && inactive.size() > 0) {
            for (Coupon coupon : inactive) {
                coupon.selectable = false;
            }
            this.coupons.addAll(inactive);
        }
        notifyDataSetChanged();
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(PluginContext.getInstance().getInflater().inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        // The current selection is passed in so each row can decide whether to show its check
        // mark.
        holder.bind(coupons.get(position), selectedCoupon);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView couponAmountText;
        private TextView remainAmountText;
        private TextView expireDayText;
        private TextView coinText;
        private TextView thresholdText;
        private View checkedView;

        private Coupon coupon;

        public CouponViewHolder(View itemView) {
            super(itemView);

            couponAmountText = itemView.findViewById(R.id.tv_coupon_amount);
            remainAmountText = itemView.findViewById(R.id.tv_remain_amount);
            expireDayText = itemView.findViewById(R.id.tv_expire_day);
            coinText = itemView.findViewById(R.id.tv_coin);
            thresholdText = itemView.findViewById(R.id.tv_threshold);
            checkedView = itemView.findViewById(R.id.iv_checked);

            itemView.setOnClickListener(this);
        }

        public void bind(Coupon data, Coupon selectedCoupon) {
            this.coupon = data;

            int couponAmount = coupon.getCouponAmount();
            int remainAmount = coupon.getRemainAmount();

            couponAmountText.setText(String.valueOf(couponAmount));
            remainAmountText.setText(PayUtils.getFormattedString(R.string.remain_coins, remainAmount));
            // Only coupon type 1 shows the threshold line.
            if (coupon.getCouponType() == 1) {
                thresholdText.setVisibility(View.VISIBLE);
                thresholdText.setText(PayUtils.getFormattedString(R.string.threshold, coupon.getThreshold()));
            } else {
                thresholdText.setVisibility(View.GONE);
            }

            // Status 2 is greyed out with no check mark, and the text counts calendar days until
            // activation. Any difference below 2, including 0 or negative, uses the tomorrow text,
            // 2 uses the day-after text, and 5 gives the day_active text with 5.
            if (coupon.getStatus() == 2) {
                checkedView.setVisibility(View.GONE);
                thresholdText.setTextColor(PayUtils.loadColor(R.color.custom_text_grey_c));
                couponAmountText.setTextColor(PayUtils.loadColor(R.color.custom_text_grey_c));
                coinText.setTextColor(PayUtils.loadColor(R.color.custom_text_grey_c));
                int days = DateTimeTools.getDay(coupon.getActiveTimeMillis()) - DateTimeTools.getDay(System.currentTimeMillis());
                if (days < 2) { //明天生效
                    expireDayText.setText(PayUtils.getFormattedString(R.string.tomorrow_active));
                } else if (days == 2) {//后天生效
                    expireDayText.setText(PayUtils.getFormattedString(R.string.day_after_tomorrow_active));
                } else {
                    expireDayText.setText(PayUtils.getFormattedString(R.string.day_active, days));
                }
            } else if (coupon.getStatus() == 1) {
                // For status 1 the day difference is taken to expiry. With expiry on day 10 and
                // today on day 7, days is 3, giving "3天后过期"; 0 or below reads as today.
                int days = DateTimeTools.getDay(coupon.getExpireTimeMillis()) - DateTimeTools.getDay(System.currentTimeMillis());
                if (days < 1) {
                    expireDayText.setText("今天过期");
                } else if (days == 1) {
                    expireDayText.setText("明天过期");
                } else if (days == 2) {
                    expireDayText.setText("后天过期");
                } else {
                    expireDayText.setText(days + "天后过期");
                }

                // Only selectable coupons can show the check mark, and it appears when the
                // couponId equals the selected coupon's.
                if (coupon.selectable) {
                    couponAmountText.setTextColor(PayUtils.loadColor(R.color.custom_text_black));
                    coinText.setTextColor(PayUtils.loadColor(R.color.custom_text_black));
                    thresholdText.setTextColor(PayUtils.loadColor(R.color.custom_text_black));

                    if (coupon.getCouponId().equals(selectedCoupon.getCouponId())) {
                        checkedView.setVisibility(View.VISIBLE);
                    } else {
                        checkedView.setVisibility(View.GONE);
                    }
                } else {
                    checkedView.setVisibility(View.GONE);
                    couponAmountText.setTextColor(PayUtils.loadColor(R.color.custom_text_grey_c));
                    coinText.setTextColor(PayUtils.loadColor(R.color.custom_text_grey_c));
                    thresholdText.setTextColor(PayUtils.loadColor(R.color.custom_text_grey_c));
                }
            }
        }

        @Override
        @TransformedDCSDK
        public void onClick(View v) {
            if (Monitor.onViewClick(v)) {
                Monitor.onViewClickEnd(null);
                return;
            }

            // Only selectable status-1 coupons respond to taps; other taps just end the monitor
            // call.
            if (coupon.getStatus() == 1 && coupon.selectable) {
                // A visible check mark means this coupon is selected, so the tap clears the
                // selection to an empty Coupon.
                if (checkedView.getVisibility() == View.VISIBLE) {
                    checkedView.setVisibility(View.GONE);
                    selectedCoupon = new Coupon();
                } else {
                    checkedView.setVisibility(View.VISIBLE);
                    selectedCoupon = coupon;
                }
                // A full redraw clears the check mark on the previously selected row.
                notifyDataSetChanged();
                notifyCouponSelected();
            }
            Monitor.onViewClickEnd(null);
        }
    }

    public void notifyCouponSelected() {
        // Only a PayActivity host receives the selection; other contexts ignore it.
        if (context instanceof PayActivity) {
            ((PayActivity) context).selectCoupon(selectedCoupon);
        }
    }
}

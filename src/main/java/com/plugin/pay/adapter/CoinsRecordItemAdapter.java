/*
 * Turns CoinsRecord entries into list rows. onCreateViewHolder inflates the row and caches its
 * three TextViews in a CoinsRecordHolder. onBindView then reads the record from holder.data and
 * fills in the text, sign and colour. The inflater is taken from PluginContext when the adapter is
 * built, so PluginContext.init must already have run; MyActivator calls init before it registers
 * the adapter under CLASS_NAME.
 */
package com.plugin.pay.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydator.tech.recycler_creator.SimpleViewHolder;
import com.sydator.tech.recycler_creator.ViewCreator;
import com.sydator.tech.utils.ViewUtils;
import com.plugin.pay.R;
import com.plugin.pay.context.PluginContext;

import plugin.aipay.CoinsRecord;
import plugin.aipay.PayUtils;

public class CoinsRecordItemAdapter extends ViewCreator<CoinsRecordItemAdapter.CoinsRecordHolder> {

    /**
     * Key under which MyActivator registers and unregisters this creator with ViewCreatorFactory.
     */
    public static final String CLASS_NAME = CoinsRecordItemAdapter.class.getName();

    private final LayoutInflater inflater;

    public CoinsRecordItemAdapter() {
        // Read once here; if PluginContext.init has not run yet, this stores null and later
        // inflates cannot work.
        inflater = PluginContext.getInstance().getInflater();
    }



    @Override
    public void onBindView(@NonNull SimpleViewHolder holder) {
        // Assumes the holder passed back is one this creator built; any other SimpleViewHolder
        // throws ClassCastException.
        bindHolder((CoinsRecordHolder) holder);
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull Activity activity, @NonNull ViewGroup parent) {
        return createHolder(activity, parent);
    }

    @NonNull
    public CoinsRecordHolder createHolder(@NonNull Activity activity, @NonNull ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the row is not added to
        // it here.
        View v = inflater.inflate(R.layout.item_coins_record, parent, false);

        CoinsRecordHolder holder = new CoinsRecordHolder(activity, v);
        holder.desc = v.findViewById(R.id.tv_desc);
        holder.amount = v.findViewById(R.id.tv_amount);
        holder.time = v.findViewById(R.id.tv_time);
        ViewUtils.setTag(v, CoinsRecordHolder.class, holder);

        return holder;
    }

    public void bindHolder(@NonNull CoinsRecordHolder holder) {
        // holder.data must already hold a CoinsRecord when this runs.
        CoinsRecord record = (CoinsRecord) holder.data;

        holder.desc.setText(record.getDesc());
        // Type 1 is shown red with a plus sign and type 2 green with a minus sign. Any other type
        // is shown black with no sign.
        if (record.getType() == 1) {
            holder.amount.setTextColor(PayUtils.loadColor(R.color.custom_text_red));
            // Example: type 1 with amount 50 gives "+" followed by R.string.coins formatted with
            // 50, so the sign sits outside the resource text.
            holder.amount.setText("+" + PayUtils.getFormattedString(R.string.coins, record.getAmount()));
        } else if (record.getType() == 2) {
            holder.amount.setTextColor(PayUtils.loadColor(R.color.custom_text_green));
            holder.amount.setText("-" + PayUtils.getFormattedString(R.string.coins, record.getAmount()));
        } else {
            holder.amount.setTextColor(PayUtils.loadColor(R.color.custom_text_black));
            holder.amount.setText(PayUtils.getFormattedString(R.string.coins, record.getAmount()));
        }
        holder.time.setText(record.getTime());
    }



    class CoinsRecordHolder extends SimpleViewHolder<CoinsRecord> {

        public TextView desc;
        public TextView amount;
        public TextView time;

        public CoinsRecordHolder(Activity activity, View v) {
            super(activity, v);
        }

    }

}

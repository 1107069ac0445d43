/*
 * Renders PayOption entries as selectable payment-method rows. onCreateViewHolder inflates the row
 * and caches the logo, check icon, name and divider views in a PayMethodHolder. onBindView sets
 * the name and picks the check drawable from option.selected. onBindImageInfo starts the logo load
 * through ImageAgent, with a placeholder chosen by pay method. The inflater is read from
 * PluginContext at construction, so PluginContext.init must come first, as MyActivator arranges.
 */
package com.plugin.pay.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydator.tech.image.ImageAgent;
import com.sydator.tech.recycler_creator.SimpleViewHolder;
import com.sydator.tech.recycler_creator.ViewCreator;
import com.sydator.tech.utils.ViewUtils;
import com.plugin.pay.R;
import com.plugin.pay.context.PluginContext;

import plugin.aipay.PayOption;
import plugin.aipay.PayUtils;

public class PayMethodAdapter extends ViewCreator<PayMethodAdapter.PayMethodHolder> {

    /**
     * Registry key that MyActivator uses with ViewCreatorFactory.
     */
    public static final String CLASS_NAME = PayMethodAdapter.class.getName();

    private final LayoutInflater inflater;

    public PayMethodAdapter() {
        // Captured once; it reflects whatever PluginContext held when this adapter was
        // constructed.
        inflater = PluginContext.getInstance().getInflater();
    }



    @Override
    public boolean onBindImageInfo(@NonNull SimpleViewHolder holder, boolean noLoadOrNoChange) {
        // Always returns true, because loadLogo returns true on every path; the flag is passed on
        // unchanged as noChange.
        return loadLogo((PayMethodHolder) holder, noLoadOrNoChange);
    }

    @Override
    public void onBindView(@NonNull SimpleViewHolder holder) {
        bindData((PayMethodHolder) holder);
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull Activity activity, @NonNull ViewGroup parent) {
        return createHolder(activity, parent);
    }

    @NonNull
    public PayMethodHolder createHolder(@NonNull Activity activity, @NonNull ViewGroup parent) {
        // Not attached to parent here; parent only provides layout params.
        View v = inflater.inflate(R.layout.item_pay_method, parent, false);

        PayMethodHolder holder = new PayMethodHolder(activity, v);
        holder.logo = v.findViewById(R.id.iv_logo);
        holder.checkedIcon = v.findViewById(R.id.iv_checked);
        holder.name = v.findViewById(R.id.tv_name);
        holder.divider = v.findViewById(R.id.divider);
        ViewUtils.setTag(v, PayMethodHolder.class, holder);

        return holder;
    }

    public void bindData(@NonNull PayMethodHolder holder) {
        // holder.data must be a PayOption; the name and check state come straight from it.
        PayOption option = (PayOption) holder.data;

        holder.name.setText(option.getName());

        // Selection is read from the public selected field, so code that changes it must rebind
        // the row for the icon to follow.
        if (option.selected) {
            holder.checkedIcon.setImageDrawable(PayUtils.loadDrawable(R.drawable.icon_check));
        } else {
            holder.checkedIcon.setImageDrawable(PayUtils.loadDrawable(R.drawable.icon_uncheck));
        }
    }

    /**
     * Method "wx" uses the WeChat logo and "ali" the Alipay logo as placeholder and error image.
     * Any other method gets the generic pay logo. equals is called on the literal, so a null method
     * falls to the generic branch.
     */
    public boolean loadLogo(@NonNull PayMethodHolder holder, boolean noChange) {
        // The three branches differ only in the local drawable used while loading and on error;
        // the logo URL and noChange are passed the same way in each.
        if ("wx".equals(((PayOption) holder.data).getPayMethod())) {
            ImageAgent.load(((PayOption) holder.data).getLogoUrl())
                    .setPlaceholderResId(R.drawable.logo_wechat)
                    .setErrorResId(R.drawable.logo_wechat)
                    .setNoLoadOrNoChange(noChange)
                    .setImageView(holder.logo)
                    .fetch();
        } else if ("ali".equals(((PayOption) holder.data).getPayMethod())) {
            ImageAgent.load(((PayOption) holder.data).getLogoUrl())
                    .setPlaceholderResId(R.drawable.logo_alipay)
                    .setErrorResId(R.drawable.logo_alipay)
                    .setNoLoadOrNoChange(noChange)
                    .setImageView(holder.logo)
                    .fetch();
        } else {
            // Example: a method of "card" lands here and uses logo_pay as both placeholder and
            // error image.
            ImageAgent.load(((PayOption) holder.data).getLogoUrl())
                    .setPlaceholderResId(R.drawable.logo_pay)
                    .setErrorResId(R.drawable.logo_pay)
                    .setNoLoadOrNoChange(noChange)
                    .setImageView(holder.logo)
                    .fetch();
        }

        // Fixed result; nothing in this method reports a failed load.
        return true;
    }



    class PayMethodHolder extends SimpleViewHolder<PayOption> {

        public ImageView logo;
        public ImageView checkedIcon;
        public TextView name;
        public View divider;

        public PayMethodHolder(Activity activity, View v) {
            super(activity, v);
        }

    }

}

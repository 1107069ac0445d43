/*
 * Shows recharge products in a three-column grid and tracks the selected product. It reports the
 * selected product's coin count to RechargeActivity.setAmount both when a list is set and when a
 * product is tapped. Bind matches the selection by coin count, not by object.
 */
package com.plugin.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.plugin.pay.R;
import com.plugin.pay.RechargeActivity;
import com.plugin.pay.context.PluginContext;

import java.util.ArrayList;

import plugin.aipay.PayUtils;
import plugin.aipay.RechargeProduct;

/**
 * 充值页面套餐 Adapter
 */

public class RechargeProductAdapter extends RecyclerView.Adapter<RechargeProductAdapter.ProductViewHolder> {

    private Context context;
    private ArrayList<RechargeProduct> products = new ArrayList<>();
    /**
     * Null until the first non-empty setProducts; rows exist only after that, so bind can read it.
     */
    private RechargeProduct selectedProduct;

    public RechargeProductAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(ArrayList<RechargeProduct> products) {
        // A null or empty list leaves the current products and selection untouched.
        if (products == null || products.size() == 0) {
            return;
        }

        // The first product is selected and its coins are reported before the list is replaced.
        selectedProduct = products.get(0);
        if (context instanceof RechargeActivity) {
            ((RechargeActivity) context).setAmount(selectedProduct.getCoins());
        }

        this.products.clear();
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(PluginContext.getInstance().getInflater().inflate(R.layout.item_recharge_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.bind(products.get(position));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RechargeProduct product;

        private TextView amountText;
        private TextView giftAmountText;
        private View checkedView;
        private LinearLayout productLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);

            amountText = itemView.findViewById(R.id.tv_amount);
            giftAmountText = itemView.findViewById(R.id.tv_gift_amount);
            checkedView = itemView.findViewById(R.id.iv_checked);
            productLayout = itemView.findViewById(R.id.product_layout);
            productLayout.setOnClickListener(this);

            // Each cell gets a third of the width left after a 40 dip margin. With screenWidth
            // 1080 and the margin at 120 pixels, the cell is (1080 - 120) / 3 = 320 pixels.
            if(context instanceof RechargeActivity){
                int screenWidth = ((RechargeActivity) context).screenWidth;
                int margin = PayUtils.getPixelByDip(40);
                itemView.getLayoutParams().width = (screenWidth - margin) / 3;
            }
        }

        public void bind(RechargeProduct data) {
            if (data == null) {
                return;
            }

            this.product = data;
            amountText.setText(String.valueOf(product.getCoins()));
            // The gift line shows only for products of GIFT_TYPE.
            if(product.getGiftType() == RechargeProduct.GIFT_TYPE){
                giftAmountText.setVisibility(View.VISIBLE);
                giftAmountText.setText(PayUtils.getFormattedString(R.string.gift_coins, String.valueOf(product.getGiftCoins())));
            } else {
                giftAmountText.setVisibility(View.GONE);
            }

            // A row counts as selected when its coin count equals the selected product's.
            if (product.getCoins() == selectedProduct.getCoins()) {
                checkedView.setVisibility(View.VISIBLE);
                checkedView.setBackgroundResource(R.drawable.icon_check);
                productLayout.setBackgroundResource(R.drawable.bg_recharge_product_select);
            } else {
                checkedView.setVisibility(View.GONE);
                productLayout.setBackgroundResource(R.drawable.bg_recharge_product_normal);
            }
        }

        @Override
        @TransformedDCSDK
        public void onClick(View v) {
            if (Monitor.onViewClick(v)) {
                Monitor.onViewClickEnd(null);
                return;
            }

            // The tapped row is updated directly, and the full redraw that follows clears the old
            // selection's check mark.
            selectedProduct = product;

            checkedView.setVisibility(View.VISIBLE);
            productLayout.setBackgroundResource(R.drawable.bg_recharge_product_select);
            notifyDataSetChanged();

            // The new coin count goes to the activity, which updates the amount shown on the pay
            // button.
            if (context instanceof RechargeActivity) {
                ((RechargeActivity) context).setAmount(selectedProduct.getCoins());
            }
            Monitor.onViewClickEnd(null);
        }
    }
}

/*
 * Runs the recharge screen. RechargeInfoManager loads the balance and products,
 * PayWhiteListService supplies pay options, and the two adapters report the user's choices back
 * through setAmount and setPayType. Tapping pay runs submitPay, which asks RechargeManager to
 * create an order; its success broadcast stores orderId and hands the returned extend data to
 * PayService. When the screen resumes with a non-empty orderId, QueryRechargeManager checks the
 * order, and its broadcasts re-enable the pay button, close the screen on success or offer a retry
 * dialog. The manager results handled here reach the screen through the broadcast filters
 * registered in addFilters, which share these fields with the click path.
 */
package com.plugin.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradelia.publicservice.AmountInfoService;
import com.dradelia.publicservice.PayInfoService;
import com.dradelia.tech.widget.CustomDialog;
import com.dradelia.tech.widget.CustomTitleLayout;
import com.dradelia.tech.widget.CustomToast;
import com.sydator.sdk_component.PayService;
import com.sydator.sdk_component.SdkTools;
import com.sydator.tech.app.v7.BaseActivity;
import com.sydator.tech.content.BaseBroadcastFilter;
import com.sydator.tech.service.AccountInfoService;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.plugin.pay.adapter.PayListAdapter;
import com.plugin.pay.adapter.RechargeProductAdapter;

import java.util.ArrayList;

import plugin.aipay.PayOption;
import plugin.aipay.PayUtils;
import plugin.aipay.PayWhiteListService;
import plugin.aipay.QueryRechargeManager;
import plugin.aipay.RechargeInfoManager;
import plugin.aipay.RechargeManager;
import plugin.aipay.RechargeResponse;
import plugin.aipay.UrlConfig;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleLayout titleLayout;

    private TextView balanceText;
    private TextView labelText;

    private RecyclerView productRecyclerView;
    private ImageView agreeIcon;
    private TextView amountText;
    private TextView payButton;
    private TextView agreementText;

    private RecyclerView payListRecyclerView;
    private PayListAdapter payListAdapter;

    /**
     * Starts true, so the agreement counts as accepted until the user taps the agree icon;
     * submitPay stops with a toast while it is false.
     */
    private boolean agreed = true;
    private RechargeProductAdapter productAdapter;
    /**
     * Read by RechargeProductAdapter's view holders to split a grid row into three cells; it stays
     * 0 until the last step of onCreate fills it.
     */
    public int screenWidth;

    private RechargeInfoManager rechargeLoader;
    private RechargeManager payRequester;
    private QueryRechargeManager orderRequester;
    /**
     * Coins of the chosen product, written through setAmount; 0 means nothing is chosen and blocks
     * submitPay.
     */
    private int amount;
    /**
     * Null until the pay list arrives or PayListAdapter reports a choice through setPayType.
     */
    private PayOption payType;
    /**
     * Kept so onResume can tell whether the account changed while the screen was hidden.
     */
    private String session;
    /**
     * Lets showRetryDialog keep at most one retry dialog open; every dismissal path resets it.
     */
    private boolean retryDialogShown = false;
    /**
     * Empty means no order is pending. It is set by the recharge success handler and cleared on
     * recharge failure or by the retry dialog's close button; while it is non-empty, each onResume
     * queries the order again.
     */
    private String orderId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);

        // Without a login the screen closes at once, before any view is looked up; otherwise the
        // current session is remembered for the comparison in onResume.
        if (!AccountInfoService.isLogin()) {
            finish();
            return;
        } else {
            session = AccountInfoService.getSession();
        }

        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setTitle(PayUtils.getFormattedString(R.string.recharge));
        titleLayout.setLeftBtn(R.drawable.icon_back);
        titleLayout.setRightText(R.string.instruction);

        balanceText = findViewById(R.id.tv_balance);
        labelText = findViewById(R.id.tv_label);
        agreeIcon = findViewById(R.id.iv_agree);
        amountText = findViewById(R.id.tv_amount);
        payButton = findViewById(R.id.tv_pay);
        agreementText = findViewById(R.id.tv_purchase_agreement);

        productRecyclerView = findViewById(R.id.product_recycler_view);
        // Three products per row, matching the third-of-screen cell width that
        // RechargeProductAdapter computes.
        productRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        productAdapter = new RechargeProductAdapter(this);
        productRecyclerView.setAdapter(productAdapter);

        // Shows the cached balance until recharge info arrives and refreshView replaces it.
        balanceText.setText(PayUtils.getFormattedString(R.string.coins, AmountInfoService.getUseableBalance()));
        titleLayout.setOnClickListener(this);
        agreeIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        payListRecyclerView = findViewById(R.id.recycler_view);
        payListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        payListAdapter = new PayListAdapter(this);
        payListRecyclerView.setAdapter(payListAdapter);

        //启动支付方式列表更新
        PayInfoService.updatePayList();

        rechargeLoader = new RechargeInfoManager();
        payRequester = new RechargeManager();
        orderRequester = new QueryRechargeManager();
        // The result comes back as RechargeInfoManager.refreshAction and is handled by
        // refreshView.
        rechargeLoader.queryRechargeInfo();

        screenWidth = getScreenWidth();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!AccountInfoService.isLogin()) {
            finish();
            return;
        }

        // A different session means the account switched while the screen was away, so recharge
        // info is loaded again for the new account.
        if (!PayUtils.equals(session, AccountInfoService.getSession())) {
            session = AccountInfoService.getSession();
            rechargeLoader.queryRechargeInfo();
        }

        // Coming back from an external payment flow with an order pending, the order's state is
        // queried.
        if (PayUtils.notEmpty(orderId)) {
            submitOrder();
        }
    }

    private void refreshView() {
        // After a failed load only the balance is refreshed, from AmountInfoService; products,
        // label and amount text keep their old state.
        if (rechargeLoader.failed) {
            balanceText.setText(PayUtils.getFormattedString(R.string.coins, AmountInfoService.getUseableBalance()));
        } else {
            balanceText.setText(PayUtils.getFormattedString(R.string.coins, rechargeLoader.getRechargeInfo().getUseableBalance()));
            // setProducts selects the first product and calls setAmount, so amount already holds
            // its coins when the amount text is set below.
            productAdapter.setProducts(rechargeLoader.getOptions());
            if (PayUtils.isEmpty(rechargeLoader.getRechargeInfo().getRechargeLabel())) {
                labelText.setVisibility(View.GONE);
            } else {
                labelText.setVisibility(View.VISIBLE);
                labelText.setText(rechargeLoader.getRechargeInfo().getRechargeLabel());
            }
            amountText.setText(PayUtils.getFormattedString(R.string.pay_amount, amount));
        }
    }

    /**
     * 充值支付
     */
    private void submitPay() {
        // Checks run in this order: agreement, login, a chosen amount, a pay option, then that the
        // app for "wx" is installed.
        if (!agreed) {
            CustomToast.show(PayUtils.getFormattedString(R.string.not_agree_tip));
            return;
        }

        if (!AccountInfoService.isLogin()) {
            //触发登录
            AccountInfoService.login();
            return;
        }

        // Zero means no product has been selected yet.
        if (amount == 0) {
            CustomToast.show(PayUtils.getFormattedString(R.string.recharge_tip));
            return;
        }

        // No pay option has arrived yet, so there is nothing to pay with.
        if (payType == null) {
            return;
        }

        // The "wx" method needs the app with that package installed, otherwise a toast is shown
        // and no order is created.
        if (payType.getPayMethod().equals("wx") && !SdkTools.isAppInstall("com.tencent.mm")) {
            CustomToast.show(PayUtils.getFormattedString(R.string.recommend_no_wechat));
            return;
        }

        // 1: 微信, 2: 支付宝, 3: H5
        int payTypeInfo = 0;
        // Pay mode 1 goes to the H5 flow whatever its method is. Otherwise "wx" maps to 1 and "ali"
        // maps to 2. Any other method stays 0, and the success handler starts no payment for 0.
        if (payType.getPayMode() == 1) {
            payTypeInfo = 3;
        } else {
            if (payType.getPayMethod().equals("wx")) {
                payTypeInfo = 1;
            } else if (payType.getPayMethod().equals("ali")) {
                payTypeInfo = 2;
            }
        }

        // The outcome arrives as rechargeSuccessAction or rechargeFailAction, and the success
        // handler reads payTypeInfo from its bundle.
        payRequester.recharge(payType.getPayChannelId(), amount, payTypeInfo);
        // Stays disabled until a recharge-fail, query-result or retry-close handler enables it, so
        // a second order cannot be placed meanwhile.
        payButton.setEnabled(false);
    }

    private void submitOrder(){
        // The outcome arrives as querySuccessAction, queryFailAction or queryUnknownAction.
        orderRequester.queryRecharge(orderId);
    }

    /**
     * 选择充值金额回调，更新支付按钮金额
     */
    public void setAmount(int amount) {
        // Called by RechargeProductAdapter both when a list is set and when a product is tapped.
        this.amount = amount;
        amountText.setText(PayUtils.getFormattedString(R.string.pay_amount, this.amount));
    }

    /**
     * 选择支付方式回调
     */
    public void setPayType(PayOption payOption) {
        // Called by PayListAdapter on every selection change, including the first option it picks
        // when a list is set.
        this.payType = payOption;
    }

    /**
     * 支付方式列表更新回调
     */
    private void refreshPayTypes() {
        // A null or empty list leaves the current pay options and payType untouched.
        if (PayWhiteListService.getUniquePayWhiteList() == null || PayWhiteListService.getUniquePayWhiteList().size() == 0) {
            return;
        }

        ArrayList<PayOption> viewedPayTypes = new ArrayList<>();
        viewedPayTypes.addAll(PayWhiteListService.getUniquePayWhiteList());
        // The first option becomes payType here, and setPayTypes picks that same option and
        // reports it back through setPayType.
        payType = viewedPayTypes.get(0);
        payListAdapter.setPayTypes(viewedPayTypes);
    }

    private void showRetryDialog() {
        if (this.retryDialogShown) {
            return;
        }

        final CustomDialog retryDialog = new CustomDialog(this);
        // Touching outside does not close it, so the user must choose close or retry.
        retryDialog.setCanceledOnTouchOutside(false);
        retryDialog.setContentText(PayUtils.getString(this, R.string.retry_dialog_title));
        retryDialog.setLeftBtnText(R.string.close);
        retryDialog.setRightBtnText(R.string.retry);
        retryDialog.setLeftBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View v) {
                // Closing gives up on the order: clearing orderId stops onResume from querying it,
                // and pay is enabled again.
                Monitor.dismissDialog(retryDialog);
                retryDialogShown = false;
                payButton.setEnabled(true);
                orderId = "";
            }
        });
        retryDialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View v) {
                // Retry queries again; a second unknown result can open a new dialog because the
                // flag is reset here.
                submitOrder();
                Monitor.dismissDialog(retryDialog);
                retryDialogShown = false;
            }
        });
        // Any dismissal, including the back key, clears the flag so a later unknown result can
        // show the dialog again.
        retryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                retryDialogShown = false;
                dialog.cancel();
            }
        });

        Monitor.showDialog(retryDialog);
        retryDialogShown = true;
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When Monitor.onViewClick returns true the click is not handled here; onViewClickEnd is
        // called on both paths.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        switch (v.getId()) {
            case R.drawable.icon_back:
                finish();
                break;
            case R.string.instruction:
                PayUtils.openUri(UrlConfig.rechargeUrl);
                break;
            case R.id.iv_agree:
                // Toggling updates both the icon and the pay button background to follow the new
                // state.
                agreed = !agreed;
                agreeIcon.setImageResource(agreed ? R.drawable.icon_selected : R.drawable.icon_unselect);
                payButton.setBackgroundResource(agreed ? R.drawable.bg_round_red : R.drawable.bg_round_grey);
                break;
            case R.id.tv_purchase_agreement:
                PayUtils.openUri(UrlConfig.purchaseUrl);
                break;
            case R.id.tv_pay:
                submitPay();
                break;
        }
        Monitor.onViewClickEnd(null);
    }

    @Override
    protected void addFilters() {
        // Fires after both successful and failed loads, since refreshView checks the failed flag
        // itself.
        addFilter(RechargeInfoManager.refreshAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle bundle) {
                refreshView();
                return true;
            }
        });

        // Pay list updates arrive under this action and rebuild the pay options.
        addFilter("com.sydator.tech.PAY_LIST_UPDATE", new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle bundle) {
                refreshPayTypes();
                return true;
            }
        });

        addFilter(RechargeManager.rechargeSuccessAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle bundle) {
                // orderId is stored before payment starts so onResume can query it when the user
                // returns. A payTypeInfo of 0 matches no branch, so no payment starts, yet orderId
                // is still set.
                RechargeResponse response = payRequester.getRechargeResult();
                orderId = response.getRechargeId();
                int payTypeInfo = bundle.getInt("payTypeInfo");
                if (payTypeInfo == 1) {
                    PayService.pay("type_wx", response.getExtend());
                } else if (payTypeInfo == 2) {
                    PayService.pay("type_ali", response.getExtend());
                } else if (payTypeInfo == 3) {
                    PayService.pay("type_h5", response.getExtend());
                }

                return true;
            }
        });
        addFilter(RechargeManager.rechargeFailAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle bundle) {
                // A failed order creation leaves nothing to query.
                orderId = "";
                payButton.setEnabled(true);
                return true;
            }
        });

        addFilter(QueryRechargeManager.querySuccessAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle bundle) {
                // On success the balance is refreshed, PAY_SUCCESS is broadcast with the current
                // time as lastPayTime, and the screen closes.
                AmountInfoService.updateAmountInfo();

                payButton.setEnabled(true);

                CustomToast.show(PayUtils.getFormattedString(R.string.recharge_success));

                Bundle data = new Bundle();
                data.putLong("lastPayTime", System.currentTimeMillis());
                PayUtils.sendBroadcast("com.sydator.tech.PAY_SUCCESS", data);
                finish();

                return true;
            }
        });

        addFilter(QueryRechargeManager.queryFailAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle bundle) {
                // orderId is kept, so the next onResume queries the order again.
                payButton.setEnabled(true);
                return true;
            }
        });

        addFilter(QueryRechargeManager.queryUnknownAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle bundle) {
                // Re-enables pay and lets the user retry the query or close the dialog.
                payButton.setEnabled(true);
                showRetryDialog();
                return true;
            }
        });
    }

    /**
     * Returns the default display's width in pixels.
     */
    private int getScreenWidth(){

        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}

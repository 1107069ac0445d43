/*
 * Lets a logged-in user pay a whole-coin amount for a product by combining a coupon, the account
 * balance and an external pay channel for the rest. Intent extras give the product id, type,
 * amount, display name and a back URI. onStart queries coupons and pay options, and loadPayInfo,
 * selectCoupon and the balance checkbox split the amount into couponAmount, balancePayAmount and
 * needPayAmount, which refreshAmountViews draws. submitPay sends the order through OrderManager,
 * and the order-success broadcast stores the order ids and then either queries the result or hands
 * the order to PayService. onResume queries the result while ids are pending, and the query
 * broadcasts finish the page, re-enable the pay button or offer a retry dialog.
 */
package com.plugin.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.plugin.pay.adapter.CouponRecyclerAdapter;
import com.plugin.pay.adapter.PayListAdapter;

import java.util.ArrayList;

import plugin.aipay.AddOrderParams;
import plugin.aipay.Coupon;
import plugin.aipay.CouponList;
import plugin.aipay.CouponManager;
import plugin.aipay.OrderInfo;
import plugin.aipay.OrderManager;
import plugin.aipay.PayOption;
import plugin.aipay.PayUtils;
import plugin.aipay.PayWhiteListService;
import plugin.aipay.QueryOrderManager;
import plugin.aipay.UrlConfig;

public class PayActivity extends BaseActivity implements View.OnClickListener
{

    //打开界面传入的参数
    private String backUri;
    private String productId;
    /**
     * Starts as "1" but is overwritten from the intent, falling back to the int extra with default
     * 1.
     */
    private String productType = "1";
    private String matchName;
    /**
     * Whole coins parsed from the "amount" extra with any decimal part dropped; -1 marks an
     * unreadable value and closes the page.
     */
    private int amount;

    //parameter
    private PayOption selectedPayOption = new PayOption();
    private OrderManager payManager;
    private QueryOrderManager queryManager;
    /**
     * Set on order success and cleared on order failure or when the retry dialog is closed;
     * onResume queries only while this and pendingPayOrderId are both non-empty.
     */
    private String pendingOrderId;
    private String pendingPayOrderId;
    /**
     * Keeps showRetryDialog from stacking a second dialog over one already open.
     */
    private boolean dialogShowing = false;
    //券状态：1不可用券，2无适用券，3未选券，4已选券，5无可用券
    private int couponState;
    /**
     * Part of amount covered by the coupon; balancePayAmount and needPayAmount hold the balance
     * part and the part left for the external channel.
     */
    private int couponAmount;
    private Coupon selectedCoupon = new Coupon();
    //余额状态：1无余额，2隐藏勾选，3未勾选，4已勾选
    private int balanceState;
    /**
     * Usable balance read from the coupon list in loadPayInfo.
     */
    private int balance;
    private int balancePayAmount;
    private int needPayAmount;
    /**
     * Starts agreed; submitPay refuses to order while this is false.
     */
    private boolean agreed = true;
    private CouponManager payInfoLoader;
    private PayListAdapter payListAdapter;
    private CouponRecyclerAdapter couponAdapter;
    /**
     * Remembers the user's expand toggle so refreshAmountViews keeps it in coupon states 3 and 4.
     */
    private boolean couponExpanded = false;

    //view
    private CustomTitleLayout titleLayout;
    private TextView matchNameView;
    private TextView orderAmountView;
    private TextView couponAmountView;
    private TextView balancePayAmountView;
    private TextView balanceView;
    private View balanceCheckedView;
    private TextView needPayAmountView;

    private RecyclerView payOptionRecycler;
    private RecyclerView couponRecyclerView;

    private LinearLayout couponLayout;
    private LinearLayout needPayLayout;
    private LinearLayout payLayout;
    private View arrowView;
    private ImageView agreeView;
    private TextView agreementView;
    private TextView amountView;
    private TextView payButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        //未登录则关闭页面
        if (!AccountInfoService.isLogin()) {
            finish();
        } else {

            Intent intent = getIntent();

            //获取intent 参数
            if (intent != null) {
                productId = intent.getStringExtra("productId");
                String amountString = intent.getStringExtra("amount");
                try {
                    // For "12.50" the text becomes "12" and amount is 12; a missing extra makes
                    // contains throw, which also ends in -1.
                    if (amountString.contains(".")) {
                        amountString = amountString.substring(0, amountString.indexOf("."));
                    }
                    amount = Integer.parseInt(amountString);
                } catch (Exception e) {
                    amount = -1;
                }
                matchName = intent.getStringExtra("matchName");
                productType = intent.getStringExtra("productType");
                // The product type may arrive as a string or an int extra; an empty string falls
                // back to the int, defaulting to 1.
                if (PayUtils.isEmpty(productType)) {
                    productType = String.valueOf(intent.getIntExtra("productType", 1));
                }
                backUri = intent.getStringExtra("backUri");
            }

            // Without a product id or a valid amount no views are bound and the page closes.
            if (PayUtils.isEmpty(productId) || amount == -1) {
                finish();
                return;
            }

            titleLayout = findViewById(R.id.title_layout);
            titleLayout.setLeftBtn(R.drawable.icon_back);
            titleLayout.setTitle(PayUtils.getFormattedString(R.string.pay));

            payButton = findViewById(R.id.tv_pay);
            matchNameView = findViewById(R.id.tv_match_name);
            orderAmountView = findViewById(R.id.tv_order_amount);
            couponAmountView = findViewById(R.id.tv_coupon_amount);
            balancePayAmountView = findViewById(R.id.tv_balance_pay_amount);
            balanceView = findViewById(R.id.tv_balance);
            balanceCheckedView = findViewById(R.id.iv_balance_checked);
            needPayAmountView = findViewById(R.id.tv_need_pay_amount);
            needPayLayout = findViewById(R.id.need_pay_layout);
            couponLayout = findViewById(R.id.coupon_layout);
            couponRecyclerView = findViewById(R.id.recycler_view);
            payLayout = findViewById(R.id.pay_layout);

            arrowView = findViewById(R.id.iv_arrow);
            agreeView = findViewById(R.id.iv_agree);
            agreementView = findViewById(R.id.tv_purchase_agreement);
            amountView = findViewById(R.id.tv_amount);

            if (PayUtils.isEmpty(matchName)) {
                matchNameView.setVisibility(View.GONE);
            } else {
                matchNameView.setVisibility(View.VISIBLE);
                matchNameView.setText(matchName);
            }

            orderAmountView.setText(PayUtils.getFormattedString(R.string.coins, amount));

            couponAdapter = new CouponRecyclerAdapter(this, new ArrayList<Coupon>());
            couponRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            couponRecyclerView.setAdapter(couponAdapter);

            //初始化pay
            payManager = OrderManager.getInstance();
            //初始化query
            queryManager = QueryOrderManager.getInstance();

            payInfoLoader = new CouponManager();

            titleLayout.setOnClickListener(this);
            payButton.setOnClickListener(this);
            couponLayout.setOnClickListener(this);
            balanceCheckedView.setOnClickListener(this);
            agreeView.setOnClickListener(this);
            agreementView.setOnClickListener(this);

            payButton.setEnabled(true);

            //paylist
            payOptionRecycler = findViewById(R.id.pay_option_recycler_view);

            payOptionRecycler.setLayoutManager(new LinearLayoutManager(this));
            payListAdapter = new PayListAdapter(this);
            payOptionRecycler.setAdapter(payListAdapter);

            // Results come back through the pay-list-update filter, which calls refreshPayOptions.
            PayInfoService.updatePayList();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //未登录则关闭页面
        if (!AccountInfoService.isLogin()) {
            finish();
        } else {
            //获取可用券，和可推荐的支付方式
            payInfoLoader.queryCoupons(productId, productType);
            refreshPayOptions();
            loadPayInfo();
        }
    }

    //跳转回来查询下单结果
    @Override
    protected void onResume() {
        super.onResume();
        //查询支付结果
        if (PayUtils.notEmpty(pendingOrderId) && PayUtils.notEmpty(pendingPayOrderId)) {
            queryPayResult();
        }
    }

    //点击事件
    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
        } else {
            switch (v.getId()) {
                case R.drawable.icon_back:
                    finish();
                    break;
                case R.id.tv_pay:
                    submitPay();
                    break;
                case R.id.coupon_layout:
                    if (couponRecyclerView.getVisibility() == View.VISIBLE) {
                        couponRecyclerView.setVisibility(View.GONE);
                        couponExpanded = false;
                        arrowView.setBackground(PayUtils.loadDrawable(R.drawable.icon_arrow_down));
                    } else {
                        couponRecyclerView.setVisibility(View.VISIBLE);
                        couponExpanded = true;
                        arrowView.setBackground(PayUtils.loadDrawable(R.drawable.icon_arrow_up));
                    }
                    break;
                case R.id.iv_balance_checked:
                    // Only states 3 and 4 respond. With amount 100, couponAmount 30 and balance
                    // 50, checking gives remain 70, balance pays 50 and 20 is left to pay; with
                    // balance 90 the balance pays 70 and nothing is left.
                    if (balanceState == 4) {
                        balanceState = 3;
                        balancePayAmount = 0;
                        needPayAmount = amount - couponAmount;
                    } else if (balanceState == 3) {
                        balanceState = 4;
                        int remain = amount - couponAmount;
                        if (balance > remain) {
                            balancePayAmount = remain;
                            needPayAmount = 0;
                        } else {
                            balancePayAmount = balance;
                            needPayAmount = remain - balance;
                        }
                    }
                    refreshAmountViews();
                    break;
                case R.id.iv_agree:
                    agreed = !agreed;
                    // The button only changes colour; it stays clickable and submitPay reports the
                    // missing agreement.
                    agreeView.setImageResource(agreed ? R.drawable.icon_selected : R.drawable.icon_unselect);
                    payButton.setBackgroundResource(agreed ? R.drawable.bg_round_red : R.drawable.bg_round_grey);
                    break;
                case R.id.tv_purchase_agreement:
                    PayUtils.openUri(UrlConfig.purchaseUrl);
                    break;
                default:
                    break;
            }
            Monitor.onViewClickEnd(null);
        }
    }

    //刷新支付选项
    private void refreshPayOptions() {
        // Each refresh selects the first whitelisted option again, dropping any earlier choice.
        if (PayWhiteListService.getUniquePayWhiteList() != null && PayWhiteListService.getUniquePayWhiteList().size() != 0) {
            ArrayList<PayOption> payTypes = new ArrayList<>();
            payTypes.addAll(PayWhiteListService.getUniquePayWhiteList());
            selectedPayOption = payTypes.get(0);
            payListAdapter.setPayTypes(payTypes);
        }
    }

    public void setSelectedPayOption(PayOption payOption) {
        // Only stores the choice; no amounts or views are refreshed.
        selectedPayOption = payOption;
    }

    public void selectCoupon(Coupon coupon) {
        selectedCoupon = coupon;
        // A coupon with no remaining amount counts as no coupon chosen (state 3).
        if (selectedCoupon.getRemainAmount() == 0) {
            couponState = 3;
        } else {
            couponState = 4;
        }
        // With amount 100 and a coupon of 120, the coupon covers all 100 and balance is not used.
        // With a coupon of 40, remain is 60: balance 80 pays 60 with state 4, while balance 20
        // pays 20, leaves 40 to pay and hides the checkbox with state 2.
        if (selectedCoupon.getRemainAmount() >= amount) {
            couponAmount = amount;
            balancePayAmount = 0;
            needPayAmount = 0;
            balanceState = balance == 0 ? 1 : 2;
        } else {
            couponAmount = selectedCoupon.getRemainAmount();
            int remain = amount - couponAmount;
            if (balance > remain) {
                needPayAmount = 0;
                balancePayAmount = remain;
                balanceState = 4;
            } else {
                balancePayAmount = balance;
                needPayAmount = remain - balancePayAmount;
                balanceState = balance == 0 ? 1 : 2;
            }
        }
        refreshAmountViews();
    }

    private void refreshAmountViews() {
        balanceView.setText(PayUtils.getFormattedString(R.string.balance_amount, balance));
        balancePayAmountView.setText(PayUtils.getFormattedString(R.string.balance_pay_amount, balancePayAmount));
        needPayAmountView.setText(PayUtils.getFormattedString(R.string.need_pay_amount, needPayAmount));
        amountView.setText(PayUtils.getFormattedString(R.string.pay_amount, needPayAmount));

        // The pay channel list is hidden when coupon and balance cover the whole amount.
        if (needPayAmount == 0) {
            payLayout.setVisibility(View.GONE);
        } else {
            payLayout.setVisibility(View.VISIBLE);
        }
        // States 1 and 5 hide both the arrow and the list; state 2 always shows the list; states 3
        // and 4 follow couponExpanded.
        if (couponState == 1) {
            couponAmountView.setText(PayUtils.getFormattedString(R.string.can_not_use_coupon));
            arrowView.setVisibility(View.GONE);
            couponRecyclerView.setVisibility(View.GONE);
        } else if (couponState == 5) {
            couponAmountView.setText(PayUtils.getFormattedString(R.string.no_suit_coupon));
            arrowView.setVisibility(View.GONE);
            couponRecyclerView.setVisibility(View.GONE);
        } else if (couponState == 2) {
            couponAmountView.setText(PayUtils.getFormattedString(R.string.no_suit_coupon));
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setBackground(PayUtils.loadDrawable(R.drawable.icon_arrow_down));
            couponRecyclerView.setVisibility(View.VISIBLE);
        } else if (couponState == 3) {
            couponAmountView.setText(PayUtils.getFormattedString(R.string.not_select_coupon));
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setBackground(PayUtils.loadDrawable(R.drawable.icon_arrow_down));
            couponRecyclerView.setVisibility(couponExpanded ? View.VISIBLE : View.GONE);
        } else if (couponState == 4) {
            couponAmountView.setText(PayUtils.getFormattedString(R.string.balance_pay_amount, couponAmount));
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setBackground(PayUtils.loadDrawable(R.drawable.icon_arrow_down));
            couponRecyclerView.setVisibility(couponExpanded ? View.VISIBLE : View.GONE);
        }

        // States 1 and 2 both hide the checkbox, so the balance split cannot be changed in them.
        if (balanceState == 1) {
            balanceCheckedView.setVisibility(View.GONE);
        } else if (balanceState == 2) {
            balanceCheckedView.setVisibility(View.GONE);
        } else if (balanceState == 3) {
            balanceCheckedView.setVisibility(View.VISIBLE);
            balanceCheckedView.setBackgroundResource(R.drawable.icon_uncheck);
        } else if (balanceState == 4) {
            balanceCheckedView.setVisibility(View.VISIBLE);
            balanceCheckedView.setBackgroundResource(R.drawable.icon_check);
        }
    }

    private void loadPayInfo() {
        CouponList couponList = payInfoLoader.getCouponList();
        balance = couponList.getAvailableAmount();
        if (balance == 0) {
            balanceState = 1;
        }
        // Product type "2" takes no coupons; any positive balance is checked at once. With amount
        // 100 and balance 30, balance pays 30 and 70 is left; with balance 100 the else branch
        // runs, balance pays 100 and 0 is left.
        if ("2".equals(productType)) {
            couponState = 1;
            couponAmount = 0;
            if (balance > 0) {
                balanceState = 4;
                if (balance > amount) {
                    balancePayAmount = amount;
                    needPayAmount = 0;
                } else {
                    needPayAmount = amount - balance;
                    balancePayAmount = balance;
                }
            } else {
                balancePayAmount = 0;
                needPayAmount = amount;
            }
            refreshAmountViews();
        } else {
            // No suitable coupons: with only unsuitable ones the list is shown in state 2, with
            // none at all state 5 hides it, and the balance split is computed as for type "2".
            if (couponList.getSuitCoupons() == null || couponList.getSuitCoupons().size() == 0) {
                if (couponList.getNotSuitCoupons() == null || couponList.getNotSuitCoupons().size() == 0) {
                    couponState = 5;
                } else {
                    couponState = 2;
                    couponAdapter.setCoupons(couponList.getSuitCoupons(), couponList.getNotSuitCoupons());
                }
                couponAmount = 0;
                if (balance > 0) {
                    balanceState = 4;
                    if (balance > amount) {
                        balancePayAmount = amount;
                        needPayAmount = 0;
                    } else {
                        needPayAmount = amount - balance;
                        balancePayAmount = balance;
                    }
                } else {
                    balancePayAmount = 0;
                    needPayAmount = amount;
                }
                refreshAmountViews();
            } else {
                // Suitable coupons exist, so the amount fields are left unchanged here and are
                // only recomputed by selectCoupon.
                couponState = 4;
                couponAdapter.setCoupons(couponList.getSuitCoupons(), couponList.getNotSuitCoupons());
                refreshAmountViews();
            }
        }
    }

    //下单
    private void submitPay() {
        if (agreed) {
            // Channel 0 marks a balance-and-coupon-only order, which becomes payType 4 below.
            int payChannelId = needPayAmount == 0 ? 0 : selectedPayOption.getPayChannelId();
            // For a "wx" option the order is not sent unless SdkTools reports the checked app as
            // installed; a toast explains why.
            if (payChannelId != 0 && selectedPayOption != null
                    && selectedPayOption.getPayMethod().equals("wx")
                    && !SdkTools.isAppInstall("com.tencent.mm"))
            {
                CustomToast.show(PayUtils.getFormattedString(R.string.recommend_no_wechat));
                return;
            }
            AddOrderParams params = new AddOrderParams();
            params.productId = productId;
            params.productType = productType;
            params.payChannelId = payChannelId;
            // With no coupon chosen this reads from the default empty Coupon.
            params.couponId = selectedCoupon.getCouponId();
            params.couponAmount = couponAmount;

            params.payAmount = needPayAmount;
            params.balanceAmount = balancePayAmount;
            //支付类型：4余额支付，3 H5，1微信，2支付宝
            if (payChannelId == 0) {
                params.payType = 4;
            } else if (selectedPayOption.getPayMode() == 1) {
                params.payType = 3;
            } else if (selectedPayOption.getPayMethod().equals("wx")) {
                params.payType = 1;
            } else if (selectedPayOption.getPayMethod().equals("ali")) {
                params.payType = 2;
            }
            payManager.addOrder(params);

            // The button stays disabled until the order fails, a query answers, or the retry
            // dialog is closed.
            payButton.setEnabled(false);
        } else {
            CustomToast.show(PayUtils.getFormattedString(R.string.not_agree_tip));
        }
    }

    //查询结果
    private void queryPayResult() {
        // Disabled while the query runs; each query broadcast enables it again.
        payButton.setEnabled(false);
        queryManager.queryOrder(pendingOrderId, pendingPayOrderId);
    }

    //重试
    private void showRetryDialog() {
        if (!dialogShowing) {
            final CustomDialog customDialog = new CustomDialog(this);
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.setContentText(PayUtils.getString(this, R.string.retry_dialog_title));
            customDialog.setLeftBtnText(R.string.close);
            customDialog.setRightBtnText(R.string.retry);
            customDialog.setLeftBtnListener(new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog, View v) {
                    // Closing abandons the order: the ids are cleared, so onResume stops querying,
                    // and paying is allowed again.
                    Monitor.dismissDialog(customDialog);
                    dialogShowing = false;
                    payButton.setEnabled(true);
                    pendingOrderId = "";
                    pendingPayOrderId = "";
                }
            });
            customDialog.setRightBtnListener(new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog, View v) {
                    // Retry queries again before dismissing; the dismiss listener then resets
                    // dialogShowing as well.
                    queryPayResult();
                    Monitor.dismissDialog(customDialog);
                    dialogShowing = false;
                }
            });
            customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Covers every dismissal, including the two buttons, so a later unknown result
                    // can show the dialog again.
                    dialogShowing = false;
                    dialog.cancel();
                }
            });
            Monitor.showDialog(customDialog);
            dialogShowing = true;
        }
    }

    @Override
    protected void addFilters() {
        //1.更新可用券及余额
        addFilter(CouponManager.refreshAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle data) {
                loadPayInfo();
                return true;
            }
        });
        //2.更新支付方式
        addFilter("com.sydator.tech.PAY_LIST_UPDATE", new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle data) {
                refreshPayOptions();
                return true;
            }
        });
        //3.下单成功，调起支付
        addFilter(OrderManager.orderSuccessAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle data) {
                OrderInfo orderInfo = payManager.getOrder();
                // Both ids go into the status query.
                pendingOrderId = orderInfo.getOrderId();
                pendingPayOrderId = orderInfo.getPayOrderId();
                // The pay type comes from the broadcast bundle; the default 0 matches no branch,
                // so nothing follows.
                int payType = data.getInt("payTypeInfo", 0);

                //pay
                if (payType == 4) {
                    // Balance-only orders have no external step and are queried at once; the other
                    // types pass the order's extend data to PayService and are queried in
                    // onResume.
                    queryPayResult();
                } else if (payType == 1) {
                    PayService.pay("type_wx", orderInfo.getExtend());
                } else if (payType == 2) {
                    PayService.pay("type_ali", orderInfo.getExtend());
                } else if (payType == 3) {
                    PayService.pay("type_h5", orderInfo.getExtend());
                }
                return true;
            }
        });
        //4.下单失败
        addFilter(OrderManager.orderFailAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle data) {
                // A failed order leaves nothing to query, so the ids are cleared and the button is
                // enabled.
                pendingOrderId = "";
                pendingPayOrderId = "";
                payButton.setEnabled(true);
                return true;
            }
        });
        //5.查询支付成功
        addFilter(QueryOrderManager.querySuccessAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle data) {
                // On success the page opens backUri if given, refreshes the balance, broadcasts
                // the payment time and closes.
                payButton.setEnabled(true);
                //提示
                CustomToast.show(PayUtils.getFormattedString(R.string.pay_success));
                //跳转回来源页面
                if (PayUtils.notEmpty(backUri)) {
                    PayUtils.openUri(backUri);
                }
                //更新余额
                AmountInfoService.updateAmountInfo();
                Bundle bundle = new Bundle();
                bundle.putLong("lastPayTime", System.currentTimeMillis());
                PayUtils.sendBroadcast("com.sydator.tech.PAY_SUCCESS", bundle);
                finish();
                return true;
            }
        });
        addFilter(QueryOrderManager.queryFailAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle data) {
                // The ids stay set, so the next onResume queries the same order again.
                payButton.setEnabled(true);
                return true;
            }
        });
        addFilter(QueryOrderManager.queryUnknownAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle data) {
                payButton.setEnabled(true);
                // An unknown result lets the user query again or close and abandon the order.
                showRetryDialog();
                return true;
            }
        });
    }

}

package com.plugin.pay;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradelia.publicservice.PayInfoService;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.utils.Tools;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plugin.aipay.UrlConfig;

@Config(qualifiers = "w360dp-h1280dp")
public class PayActivityTest extends HostTestBase {

    private static final String INFO = "business/user/payInfo/v2", WHITE = "business/pay/payWhiteList",
            ADD = "business/order/addOrder", QUERY = "business/order/queryOrder";
    private static final int COUPONS = R.id.recycler_view, OPTIONS = R.id.pay_option_recycler_view,
            BOX = R.id.iv_balance_checked, PAY = R.id.tv_pay, ARROW = R.id.iv_arrow;

    private ActivityController<PayActivity> ctl;
    private PayActivity a;

    @Before
    public void signInFirst() throws Exception {
        // Signing in also fetches the white list; waiting here keeps that reply from being taken
        // for the first checkout's.
        signIn();
        awaitRequests(WHITE, 1);
    }

    @Test
    public void checkoutPlacesOrderOpensH5PageAndOffersRetryWhenUnpaid() throws Exception {
        pay("productId=P1001&amount=2000&matchName=Final");
        assertEquals("Final", text(R.id.tv_match_name));
        assertEquals(s(R.string.coins, 2000), text(R.id.tv_order_amount));
        assertEquals(s(R.string.balance_amount, 1288), text(R.id.tv_balance));
        // The 30 coupon is chosen by default: 2000 - 30 = 1970, the whole balance of 1288 goes in,
        // and 1970 - 1288 = 682 is left to pay.
        amounts(minus(30), 1288, 682);
        assertEquals(3, rows(OPTIONS));
        assertEquals(R.drawable.icon_check, checkIcon(0));

        click(PAY);
        // The pay button stays disabled while the order is being placed.
        assertFalse(enabled());
        awaitRequests(ADD, 1);
        order("productId", "P1001", "productType", "1", "payAmount", "682", "couponId", "C100",
                "couponAmount", "30", "balanceAmount", "1288", "payType", "3", "sessionId", AccountInfoService.getSession());
        Intent h5 = shadowOf(app).getNextStartedActivity();
        // The order id O1 from the reply goes into the H5 page URL.
        assertPayPage(h5, "https://wap.paysite.example/nfop/h5pay/index.htm?id=O1");

        // Coming back to the screen queries the pending order with both of its ids.
        ctl.pause().resume();
        awaitRequests(QUERY, 1);
        assertEquals("O1", server.last(QUERY).params.get("orderId"));
        assertEquals("P1", server.last(QUERY).params.get("payOrderId"));
        // The server answers unpaid, so a dialog offers to retry or close.
        var dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(android.R.id.button2).performClick(); // retry
        awaitRequests(QUERY, 2);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(android.R.id.button1).performClick(); // close
        assertFalse(dialog.isShowing());
        assertTrue(enabled());
        ctl.pause().resume();
        assertTrue(enabled()); // a closed order is not queried again
    }

    @Test
    public void couponChoiceAndBalanceBoxSetTheAmounts() throws Exception {
        pay("productId=P1&amount=2000");
        click(R.id.coupon_layout);
        row(COUPONS, 1).performClick();
        // The 10 coupon: 2000 - 10 - 1288 = 702.
        amounts(minus(10), 1288, 702);
        row(COUPONS, 1).performClick();
        // Clicking the chosen coupon again drops it, leaving 2000 - 1288 = 712.
        amounts(s(R.string.not_select_coupon), 1288, 712);
        assertEquals(GONE, vis(BOX));

        // balance equal to the rest: all used, box hidden
        pay("productId=P1&amount=1318");
        // 1318 - 30 = 1288, exactly the balance, so nothing is left to pay.
        amounts(minus(30), 1288, 0);
        assertEquals(GONE, vis(BOX));

        // balance above the rest: box checked, toggles; decimals cut
        pay("productId=P1&amount=100.9");
        assertEquals(s(R.string.coins, 100), text(R.id.tv_order_amount));
        // 100 - 30 = 70, which the balance covers; unchecking the box moves those 70 to the amount
        // to pay.
        amounts(minus(30), 70, 0);
        assertEquals(R.drawable.icon_check, box());
        click(BOX);
        amounts(minus(30), 0, 70);
        assertEquals(R.drawable.icon_uncheck, box());
        click(BOX);
        amounts(minus(30), 70, 0);

        // a coupon above the order covers it alone
        pay("productId=P1&amount=20");
        // The coupon counts for only 20, the whole order, and the balance is not touched.
        amounts(minus(20), 0, 0);
        assertEquals(GONE, vis(BOX));
    }

    @Test
    public void productType2TakesNoCouponAndAppliesBalance() throws Exception {
        pay("productId=P2&amount=2000&productType=2");
        assertEquals("2", server.last(INFO).params.get("productType"));
        // No coupon applies, so 2000 - 1288 = 712; here the box is shown checked although the
        // balance falls short.
        amounts(s(R.string.can_not_use_coupon), 1288, 712);
        assertEquals(GONE, vis(ARROW));
        assertEquals(GONE, vis(COUPONS));
        assertEquals(R.drawable.icon_check, box());
        click(BOX);
        amounts(s(R.string.can_not_use_coupon), 0, 2000);

        pay("productId=P2&amount=1000&productType=2");
        // With 1000 to pay, the balance covers all of it.
        amounts(s(R.string.can_not_use_coupon), 1000, 0);
    }

    @Test
    public void couponListShowsSuitableFirstUnsuitableGreyedOrNone() throws Exception {
        pay("productId=P1&amount=2000");
        click(R.id.coupon_layout); // opens the closed list
        assertEquals(VISIBLE, vis(COUPONS));
        // Two suitable coupons come first, the chosen one marked, then the unsuitable one in grey.
        assertEquals(3, rows(COUPONS));
        assertEquals(VISIBLE, row(COUPONS, 0).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(GONE, row(COUPONS, 1).findViewById(R.id.iv_checked).getVisibility());
        View unsuitable = row(COUPONS, 2);
        assertEquals(app.getColor(R.color.custom_text_grey_c),
                ((TextView) unsuitable.findViewById(R.id.tv_coupon_amount)).getCurrentTextColor());
        // Clicking the unsuitable coupon changes nothing.
        unsuitable.performClick();
        amounts(minus(30), 1288, 682);
        click(R.id.coupon_layout);
        assertEquals(GONE, vis(COUPONS));

        // A balance of 50 and only an unsuitable coupon: the balance pays 50 of 100 and the list
        // shows that one row.
        serve("{\"useableBalance\":50,\"notSuitCoupons\":[{\"couponId\":\"C9\",\"status\":2,\"remainAmount\":5}]}");
        pay("productId=P1&amount=100");
        amounts(s(R.string.no_suit_coupon), 50, 50);
        assertEquals(VISIBLE, vis(ARROW));
        assertEquals(1, rows(COUPONS));
        assertEquals(R.drawable.icon_check, box());

        // With no balance and no coupons, the arrow, the list and the box are all hidden.
        serve("{\"useableBalance\":0}");
        pay("productId=P1&amount=100");
        amounts(s(R.string.no_suit_coupon), 0, 100);
        assertEquals(GONE, vis(ARROW));
        assertEquals(GONE, vis(COUPONS));
        assertEquals(GONE, vis(BOX));
    }

    @Test
    public void paidResultToastsOpensBackUriRefreshesBalanceAndCloses() throws Exception {
        paid = true;
        String back = "https://h.example/back", balance = "business/recharge/getRechargeInfo";
        pay("productId=P1&amount=100&backUri=" + URLEncoder.encode(back, "UTF-8"));
        int balanceReads = count(balance);
        click(PAY);
        awaitRequests(QUERY, 1); // nothing left to pay: no page, query
        // 100 - 30 = 70 comes from the balance, so payType is 4 and payAmount is 0.
        order("payType", "4", "payAmount", "0", "balanceAmount", "70");
        await(a::isFinishing);
        assertEquals(s(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        // The backUri from the query is opened after success, and one more balance read follows.
        assertEquals(back, shadowOf(app).getNextStartedActivity().getDataString());
        awaitRequests(balance, balanceReads + 1);
        // The success broadcast carries the pay time, and PayInfoService holds the same value.
        long time = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.sydator.tech.PAY_SUCCESS".equals(i.getAction())).findFirst().get()
                .getLongExtra("lastPayTime", 0);
        assertTrue(time > 0);
        assertEquals(time, PayInfoService.getLastPayTimeMillis());
    }

    @Test
    public void orderFailureShowsMessageAndEnablesPay() throws Exception {
        pay("productId=P1&amount=2000");
        server.stop();
        a.findViewById(PAY).performClick(); // no idle: a refused connection answers at once
        assertFalse(enabled());
        await(this::enabled);
        // The failure message, naming the exception, is toasted and no pay page opens.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreementOffOnlyTipsWhileLinkAndBackWork() throws Exception {
        pay("productId=P1&amount=2000");
        // Unticking the agreement greys the pay button; paying then only shows a tip and the
        // button stays enabled.
        click(R.id.iv_agree);
        assertEquals(R.drawable.icon_unselect, res(((ImageView) a.findViewById(R.id.iv_agree)).getDrawable()));
        assertEquals(R.drawable.bg_round_grey, res(a.findViewById(PAY).getBackground()));
        click(PAY);
        assertEquals(s(R.string.not_agree_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(enabled());
        click(R.id.tv_purchase_agreement);
        // The agreement link opens the purchase URL from UrlConfig.
        assertEquals(UrlConfig.purchaseUrl, shadowOf(app).getNextStartedActivity().getDataString());
        click(R.id.iv_agree);
        assertEquals(R.drawable.bg_round_red, res(a.findViewById(PAY).getBackground()));
        click(PAY);
        awaitRequests(ADD, 1);
        a.findViewById(R.drawable.icon_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void badAmountOrMissingProductIdClosesThePage() throws Exception {
        // create() only: Android runs no onStart after finish() in onCreate
        for (String query : new String[] {"productId=P1&amount=12a", "productId=P1", "amount=100"}) {
            // Each query lacks a numeric amount or a product id.
            Tools.openUri("pay?" + query);
            idle();
            Intent page = shadowOf(app).getNextStartedActivity();
            assertTrue(query, Robolectric.buildActivity(PayActivity.class, page).create().get().isFinishing());
        }
    }

    @Test
    public void payOptionChoiceSetsPayTypeAndWeChatNeedsTheApp() throws Exception {
        pay("productId=P1&amount=2000");
        // Row 1 needs the app that installWeChat adds; without it paying only shows a tip.
        row(OPTIONS, 1).performClick();
        assertEquals(R.drawable.icon_check, checkIcon(1));
        click(PAY);
        assertEquals(s(R.string.recommend_no_wechat), ShadowToast.getTextOfLatestToast());
        assertTrue(enabled());
        // Once the package is installed, the same choice places an order with payType 1.
        installWeChat();
        click(PAY);
        awaitRequests(ADD, 1);
        order("payType", "1");

        pay("productId=P1&amount=2000");
        // Row 2 gives payType 2.
        row(OPTIONS, 2).performClick();
        click(PAY);
        awaitRequests(ADD, 2);
        order("payType", "2");
    }

    // opens a checkout, closing the last, and awaits its replies
    private void pay(String query) throws Exception {
        if (ctl != null) {
            ctl.pause().stop().destroy();
        }
        // The server keeps the requests of earlier checkouts, so counts are taken first and this
        // waits for one more of each.
        int infos = count(INFO), lists = count(WHITE);
        ctl = open("pay?" + query);
        a = ctl.get();
        awaitRequests(INFO, infos + 1);
        awaitRequests(WHITE, lists + 1);
    }

    /**
     * Takes name and value pairs and checks each against the last addOrder request's parameters;
     * the name doubles as the failure message.
     */
    private void order(String... expected) {
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], server.last(ADD).params.get(expected[i]));
        }
    }

    /**
     * Checks the coupon text, the balance part, the amount left in two places, and that the pay
     * area hides when nothing is left.
     */
    private void amounts(String coupon, int balancePay, int need) {
        assertEquals(coupon, text(R.id.tv_coupon_amount));
        assertEquals(minus(balancePay), text(R.id.tv_balance_pay_amount));
        assertEquals(s(R.string.need_pay_amount, need), text(R.id.tv_need_pay_amount));
        assertEquals(s(R.string.pay_amount, need), text(R.id.tv_amount));
        assertEquals(need == 0 ? GONE : VISIBLE, vis(R.id.pay_layout));
    }

    /**
     * Fails unless the box is shown, then gives the resource its background was made from.
     */
    private int box() {
        assertEquals(VISIBLE, vis(BOX));
        return res(a.findViewById(BOX).getBackground());
    }

    private int checkIcon(int option) {
        return res(((ImageView) row(OPTIONS, option).findViewById(R.id.iv_checked)).getDrawable());
    }

    /**
     * Scrolls and idles so the row is bound before its holder is read.
     */
    private View row(int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private int rows(int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private boolean enabled() {
        return a.findViewById(PAY).isEnabled();
    }

    private int count(String path) {
        return (int) server.requests.stream().filter(r -> r.path.equals(path)).count();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * The resource id Robolectric records for the drawable's origin.
     */
    private static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Coupon and balance deductions share the balance_pay_amount format.
     */
    private String minus(int coins) {
        return s(R.string.balance_pay_amount, coins);
    }

    private String s(int id, Object... args) {
        return app.getString(id, args);
    }
}

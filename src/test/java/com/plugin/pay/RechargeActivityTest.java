package com.plugin.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradelia.publicservice.AmountInfoService;
import com.sydator.tech.service.AccountInfoService;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plugin.aipay.UrlConfig;

// tall: lays out all pay rows
@Config(qualifiers = "w360dp-h900dp")
public class RechargeActivityTest extends HostTestBase {

    /**
     * AmountInfoService also posts to INFO, so counts of INFO include balance reloads as well as
     * the screen's own info requests.
     */
    private static final String INFO = "business/recharge/getRechargeInfo", RECHARGE = "business/recharge/recharge",
            QUERY = "business/recharge/queryCharge", WHITE = "business/pay/payWhiteList";
    /**
     * List view ids passed to list() and row(); the tests treat P as the product grid and L as the
     * pay-option list.
     */
    private static final int P = R.id.product_recycler_view, L = R.id.recycler_view;

    /**
     * Drives the screen's lifecycle; pause().resume() triggers the recharge query and the session
     * checks.
     */
    private ActivityController<RechargeActivity> page;
    private RechargeActivity a;

    /** Signs in, opens "recharge", awaits its info and pay options. */
    private void openPage() throws Exception {
        signIn();
        page = open("recharge");
        a = page.get();
        awaitRequests(INFO, 2);
        // Both adapters fill from separate replies, so both counts are awaited before any row is
        // read.
        await(() -> list(P).getAdapter().getItemCount() == 6 && list(L).getAdapter().getItemCount() == 3);
    }

    private RecyclerView list(int id) {
        return a.findViewById(id);
    }

    /**
     * idle() lets pending adapter updates bind first; findViewHolderForAdapterPosition gives null
     * for a position that is not laid out, and that would throw here.
     */
    private View row(int list, int i) {
        idle();
        return list(list).findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private View pay() {
        return a.findViewById(R.id.tv_pay);
    }

    /**
     * Searched from the pay button's parent because product rows reuse R.id.tv_amount, and a
     * search from the activity could find a row's amount instead.
     */
    private String amount() {
        return text(((View) pay().getParent()).findViewById(R.id.tv_amount));
    }

    /**
     * Compares drawables by the resource id they were created from, e.g. R.drawable.icon_check
     * against icon_uncheck.
     */
    private int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private int payIcon(int i) {
        return icon(row(L, i).findViewById(R.id.iv_checked));
    }

    private int productCheck(int i) {
        return row(P, i).findViewById(R.id.iv_checked).getVisibility();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Counts every recorded request to a path, including failed or repeated ones.
     */
    private long count(String path) {
        return server.requests.stream().filter(r -> r.path.equals(path)).count();
    }

    /**
     * peekNextStartedActivity leaves the intent queued so await can poll; getNextStartedActivity
     * then takes it.
     */
    private Intent awaitStarted() throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Waits for a showing dialog, since the query reply arrives on a background thread and is
     * posted to the main thread.
     */
    private Dialog awaitDialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rechargeOpensH5PaymentAndOffersRetryWhileUnpaid() throws Exception {
        openPage();
        // Pay is disabled while the recharge request is in flight.
        pay().performClick();
        assertFalse(pay().isEnabled());
        awaitRequests(RECHARGE, 1);
        Map<String, String> p = server.last(RECHARGE).params;
        // The defaults, first product and first pay option, give payType "13" and rechargeAmount
        // "60".
        assertEquals("13", p.get("payType"));
        assertEquals("60", p.get("rechargeAmount"));
        assertEquals(AccountInfoService.getSession(), p.get("sessionId"));
        // The server's first created id is R1, so the pay URL ends with "?id=R1".
        Intent h5 = awaitStarted();
        assertPayPage(h5, "https://wap.paysite.example/nfop/h5pay/index.htm?id=R1");

        // Coming back to the screen queries recharge R1; the server answers unpaid, so a dialog
        // shows and pay is enabled again.
        page.pause().resume();
        awaitRequests(QUERY, 1);
        assertEquals("R1", server.last(QUERY).params.get("rechargeId"));
        awaitDialog();
        assertTrue(pay().isEnabled());
    }

    @Test
    public void showsInfoAndPayOptionsAndTapsMoveTheChoices() throws Exception {
        openPage();
        // Balance 1288 and the label come from the getRechargeInfo reply.
        assertEquals(app.getString(R.string.coins, 1288), text(a.findViewById(R.id.tv_balance)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_label).getVisibility());
        assertEquals("首充赠送10%", text(a.findViewById(R.id.tv_label)));
        assertEquals(3, ((GridLayoutManager) list(P).getLayoutManager()).getSpanCount());
        assertEquals("60", text(row(P, 0).findViewById(R.id.tv_amount)));
        // The first product has no gift, so its gift text is GONE, while the second shows its gift
        // of "30".
        assertEquals(View.GONE, row(P, 0).findViewById(R.id.tv_gift_amount).getVisibility());
        View gift = row(P, 1).findViewById(R.id.tv_gift_amount);
        assertEquals(View.VISIBLE, gift.getVisibility());
        assertEquals(app.getString(R.string.gift_coins, "30"), text(gift));
        // Only the first product and the first pay option start checked, and the amount line shows
        // 60.
        assertEquals(View.VISIBLE, productCheck(0));
        assertEquals(View.GONE, productCheck(1));
        assertEquals(app.getString(R.string.pay_amount, 60), amount());
        String[] names = {"网页支付", "微信支付", "支付宝"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(L, i).findViewById(R.id.tv_name)));
            assertEquals(i == 0 ? R.drawable.icon_check : R.drawable.icon_uncheck, payIcon(i));
        }

        // Tapping the third product moves the check to it and the amount to 980.
        row(P, 2).findViewById(R.id.product_layout).performClick();
        assertEquals(app.getString(R.string.pay_amount, 980), amount());
        assertEquals(View.VISIBLE, productCheck(2));
        assertEquals(View.GONE, productCheck(0));
        // Tapping a pay row moves the check icon from row 0 to row 2.
        row(L, 2).performClick();
        assertEquals(R.drawable.icon_check, payIcon(2));
        assertEquals(R.drawable.icon_uncheck, payIcon(0));

        pay().performClick();
        awaitRequests(RECHARGE, 1);
        // The request follows the new choices: payType "12" and rechargeAmount "980".
        assertEquals("12", server.last(RECHARGE).params.get("payType"));
        assertEquals("980", server.last(RECHARGE).params.get("rechargeAmount"));
    }

    @Test
    public void titleTextAndAgreementOpenTheirPagesAndBackCloses() throws Exception {
        openPage();
        // The title text and the back button are found by using R.string.instruction and
        // R.drawable.icon_back as view ids; each page opens with its configured URL as intent
        // data.
        a.findViewById(R.string.instruction).performClick();
        assertEquals(UrlConfig.rechargeUrl, shadowOf(app).getNextStartedActivity().getDataString());
        a.findViewById(R.id.tv_purchase_agreement).performClick();
        assertEquals(UrlConfig.purchaseUrl, shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(a.isFinishing());
        a.findViewById(R.drawable.icon_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreementOffAndWechatMissingOnlyShowTheirTips() throws Exception {
        openPage();
        View agree = a.findViewById(R.id.iv_agree);
        // Un-ticking the agreement makes pay only toast not_agree_tip and leave pay enabled.
        agree.performClick();
        assertEquals(R.drawable.icon_unselect, icon(agree));
        pay().performClick();
        assertEquals(app.getString(R.string.not_agree_tip), toast());
        assertTrue(pay().isEnabled());
        agree.performClick();
        assertEquals(R.drawable.icon_selected, icon(agree));

        // The second pay option is refused with recommend_no_wechat until installWeChat() runs;
        // after that the tap posts payType "11".
        row(L, 1).performClick();
        pay().performClick();
        assertEquals(app.getString(R.string.recommend_no_wechat), toast());
        assertTrue(pay().isEnabled());

        installWeChat();
        pay().performClick();
        assertFalse(pay().isEnabled());
        awaitRequests(RECHARGE, 1);
        assertEquals("11", server.last(RECHARGE).params.get("payType"));
    }

    @Test
    public void retryQueriesAgainAndCloseForgetsTheOrder() throws Exception {
        openPage();
        pay().performClick();
        awaitStarted();
        page.pause().resume();
        awaitRequests(QUERY, 1);
        Dialog first = awaitDialog();
        assertEquals(2, count(INFO)); // same session: no reload

        // button2 is the dialog's negative button; it closes the dialog and queries R1 again,
        // which brings a second dialog.
        first.findViewById(android.R.id.button2).performClick();
        assertFalse(first.isShowing());
        awaitRequests(QUERY, 2);
        assertEquals("R1", server.last(QUERY).params.get("rechargeId"));
        Dialog second = awaitDialog();

        // button1, the positive button, closes the dialog and forgets R1: a later resume sends no
        // query, so the count stays at 2 after the sleep and idle.
        second.findViewById(android.R.id.button1).performClick();
        assertFalse(second.isShowing());
        assertTrue(pay().isEnabled());
        page.pause().resume();
        Thread.sleep(300);
        idle();
        assertEquals(2, count(QUERY));
    }

    @Test
    public void paidRechargeToastsRefreshesBalanceBroadcastsAndCloses() throws Exception {
        // With paid set before the page opens, the query after resume takes the success path
        // instead of the dialog.
        paid = true;
        openPage();
        pay().performClick();
        awaitStarted();
        // INFO is counted before the query so that the final await proves one more balance request
        // after the success.
        long info = count(INFO);
        page.pause().resume();
        awaitRequests(QUERY, 1);
        await(a::isFinishing);
        assertEquals(app.getString(R.string.recharge_success), toast());
        assertNull(ShadowDialog.getLatestDialog());
        // The PAY_SUCCESS broadcast must carry a positive lastPayTime, which PayInfoService picks
        // up as its last pay time.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.sydator.tech.PAY_SUCCESS".equals(i.getAction()) && i.getLongExtra("lastPayTime", 0) > 0));
        awaitRequests(INFO, (int) info + 1);
    }

    @Test
    public void failedRechargeShowsTheMessageAndEnablesPay() throws Exception {
        openPage();
        // With the server stopped, the stub client answers NETWORK_ERROR with the exception text
        // as msg, so the toast names ConnectException; pay is enabled again and nothing starts.
        server.stop();
        pay().performClick();
        assertFalse(pay().isEnabled());
        await(() -> pay().isEnabled());
        assertTrue(toast(), toast().contains("ConnectException"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedInfoKeepsCachedBalanceNewSessionReloadsAndSignOutCloses() throws Exception {
        signIn();
        // Waits for the balance cached at sign-in before stopping the server, so the failed info
        // request still shows 1288 with no products.
        await(() -> AmountInfoService.getUseableBalance() == 1288);
        server.stop();
        page = open("recharge");
        a = page.get();
        await(() -> toast() != null);
        assertEquals(app.getString(R.string.coins, 1288), text(a.findViewById(R.id.tv_balance)));
        assertEquals(0, list(P).getAdapter().getItemCount());
        // With no product loaded, pay only toasts recharge_tip.
        pay().performClick();
        assertEquals(app.getString(R.string.recharge_tip), toast());
        assertTrue(pay().isEnabled());

        // a server with balance 50 and no label, then a new session
        serve(data -> {
            data.put("useableBalance", 50);
            data.put("rechargeLabel", "");
        });
        // A new session makes resume reload the info, unlike the same-session case; the reload
        // shows balance 50, hides the empty label and posts the new sessionId.
        String old = AccountInfoService.getSession();
        AccountInfoService.login();
        await(() -> !old.equals(AccountInfoService.getSession()));
        page.pause().resume();
        awaitRequests(INFO, 2);
        await(() -> list(P).getAdapter().getItemCount() == 6);
        assertEquals(app.getString(R.string.coins, 50), text(a.findViewById(R.id.tv_balance)));
        assertEquals(View.GONE, a.findViewById(R.id.tv_label).getVisibility());
        assertEquals(AccountInfoService.getSession(), server.last(INFO).params.get("sessionId"));

        // Signed out, resume finishes the screen.
        AccountInfoService.logout();
        page.pause().resume();
        assertTrue(a.isFinishing());
    }

    @Test
    public void payWithoutAnyPayOptionSendsNothing() throws Exception {
        // putArray replaces payOptions with an empty array, so the option list stays empty and a
        // pay tap leaves pay enabled.
        serve(data -> data.putArray("payOptions"));
        signIn();
        page = open("recharge");
        a = page.get();
        awaitRequests(WHITE, 2);
        await(() -> list(P).getAdapter().getItemCount() == 6);
        assertEquals(0, list(L).getAdapter().getItemCount());
        pay().performClick();
        assertTrue(pay().isEnabled());
    }

    /** Serves a copy of the data file as edit leaves it. */
    private void serve(Consumer<ObjectNode> edit) throws Exception {
        ObjectMapper json = new ObjectMapper();
        // Reads the default data file path directly and ignores the business.data setting; each
        // call starts again from the unedited file.
        ObjectNode data = (ObjectNode) json.readTree(new File("stubs/business-data.json"));
        edit.accept(data);
        // The edited JSON goes to the base class's serve(String).
        serve(json.writeValueAsString(data));
    }
}

/*
 * Drives the plug-in through the host's entry points on a Robolectric application and checks what
 * each one produces. The entry points are routes opened with Tools.openUri, PayService.pay,
 * PayInfoService calls and broadcasts. The tests check the activities started, the requests the
 * business server records and the services' state. Replies and broadcasts arrive on the main
 * looper, so started() and several tests call idle() before reading results. Count checks wait for
 * the server with awaitRequests, or sleep and then idle when they must show that no request came.
 */
package com.plugin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.dradelia.publicservice.PayInfoService;
import com.sydator.sdk_component.PayService;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import plugin.aipay.PayOption;
import plugin.aipay.PayUtils;
import plugin.aipay.PayWhiteListService;

/** The plug-in's start: its routes, the sign-in gate, H5 payment and the pay white list. */
public class PluginStartTest extends HostTestBase {

    /**
     * Request path counted in server.requests to tell when, and how often, the white list was
     * fetched.
     */
    private static final String WHITE_LIST = "business/pay/payWhiteList";

    /**
     * getNextStartedActivity consumes the intent, so each call sees the next started activity, or
     * null once none is left; idle() first lets posted work start it.
     */
    private Intent started() {
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void routesOpenTheScreensWithQueryAndExtrasUntilStopped() throws Exception {
        // The pay route is gated on sign-in; signing in first lets it open at once.
        signIn();
        Bundle extras = new Bundle();
        extras.putString("from", "home");
        // The query string and the extras bundle both end up as string extras: productId "P1",
        // amount "100" and from "home".
        assertTrue(Tools.openUri("pay?productId=P1&amount=100", extras));
        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("P1", pay.getStringExtra("productId"));
        assertEquals("100", pay.getStringExtra("amount"));
        assertEquals("home", pay.getStringExtra("from"));

        Tools.openUri("recharge");
        assertEquals(RechargeActivity.class.getName(), started().getComponent().getClassName());
        Tools.openUri("amount_detail");
        assertEquals(CoinsRecordActivity.class.getName(), started().getComponent().getClassName());

        // An unknown host is refused with false, and no intent is queued.
        assertFalse(Tools.openUri("unknown_host?x=1"));
        assertNull(started());

        // After the activator's onStop even a known route is refused, so routes work only while
        // the bundle is started.
        activator.onStop(bundleContext);
        assertFalse(Tools.openUri("recharge"));
        assertNull(started());
    }

    @Test
    public void signedOutTheRouteSignsInFirstThenOpensTheCheckout() throws Exception {
        // Signed out, openUri still returns true but opens nothing yet; reading without idle shows
        // that nothing was started synchronously.
        assertTrue(Tools.openUri("pay?productId=P1&amount=100"));
        assertFalse(AccountInfoService.isLogin());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the sign-in flow finishes, the checkout opens with the original query kept as
        // extras.
        await(AccountInfoService::isLogin);
        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("P1", pay.getStringExtra("productId"));
        assertEquals("100", pay.getStringExtra("amount"));
    }

    @Test
    public void h5PaymentOpensThePayPageAndRefusesOtherPayloads() {
        Map<String, Object> extend = new HashMap<>();
        // A map payload carrying payUrl and referer is accepted with result 0 and opens the pay
        // page at payUrl.
        extend.put("payUrl", "https://wap.paysite.example/h5?id=O1");
        extend.put("referer", "https://wap.paysite.example/");
        assertEquals(0, PayService.pay("type_h5", extend));
        Intent page = started();
        assertPayPage(page, "https://wap.paysite.example/h5?id=O1");

        // A String payload gets result 2 and opens nothing.
        assertEquals(2, PayService.pay("type_h5", "payUrl=https://wap.paysite.example/h5"));
        assertNull(started());
    }

    @Test
    public void payWhiteListIsFetchedOnSignInKeptUniqueAndKeptWhileSignedOut() throws Exception {
        // Sign-in alone triggers the first white-list fetch.
        signIn();
        awaitRequests(WHITE_LIST, 1);
        List<PayOption> options = PayWhiteListService.getUniquePayWhiteList();
        // The unique list keeps the order "3", "1", "2", and its second entry has pay channel 11.
        assertEquals(List.of("3", "1", "2"), options.stream().map(PayOption::getId).collect(Collectors.toList()));
        assertEquals(11, options.get(1).getPayChannelId());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.sydator.tech.PAY_LIST_UPDATE".equals(i.getAction())));

        // Signed in, updatePayList fetches again, so the count reaches 2.
        PayInfoService.updatePayList();
        awaitRequests(WHITE_LIST, 2);

        // Signed out, updatePayList sends nothing; the sleep and idle give a stray request time to
        // arrive, the count stays at 2 and the three options are kept.
        AccountInfoService.logout();
        PayInfoService.updatePayList();
        Thread.sleep(100);
        idle();
        assertEquals(2, server.requests.stream().filter(r -> r.path.equals(WHITE_LIST)).count());
        assertEquals(3, PayWhiteListService.getUniquePayWhiteList().size());
    }

    @Test
    public void paySuccessBroadcastSetsTheLastPayTime() {
        // PAY_SUCCESS carries lastPayTime, and once idle() delivers it PayInfoService returns that
        // same value.
        Bundle paid = new Bundle();
        paid.putLong("lastPayTime", 1765000000000L);
        Tools.sendBroadcast("com.sydator.tech.PAY_SUCCESS", paid);
        idle();
        assertEquals(1765000000000L, PayInfoService.getLastPayTimeMillis());
    }

    @Test
    public void formatAmountGroupsThousandsAndKeepsTheFraction() {
        // The integer part gets a comma every three digits and the fraction is kept: "1234567.89"
        // gives "1,234,567.89", "12" stays as is and "" stays empty.
        assertEquals("1,234,567.89", PayUtils.formatAmount("1234567.89"));
        assertEquals("123,456", PayUtils.formatAmount("123456"));
        assertEquals("12", PayUtils.formatAmount("12"));
        assertEquals("", PayUtils.formatAmount(""));
    }
}

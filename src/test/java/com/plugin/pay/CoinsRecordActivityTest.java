package com.plugin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradelia.publicservice.AmountInfoService;
import com.dradelia.tech.refresh.EmptyOrErrorView;
import com.sydator.tech.refresh.LoadMoreRecyclerView;
import com.sydator.tech.service.AccountInfoService;

import java.io.File;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import business.BusinessServer;

public class CoinsRecordActivityTest extends HostTestBase {

    /**
     * Paths as BusinessServer records them; awaitRequests and server.last filter requests by these
     * strings.
     */
    private static final String RECORDS = "business/pocket/getPocketRecord";
    private static final String BALANCE = "business/recharge/getRechargeInfo";

    private ActivityController<CoinsRecordActivity> controller;
    private LoadMoreRecyclerView rv;

    @Test
    public void listsBalanceAndAppendsBothPagesInOrder() throws Exception {
        signIn();
        // Signing in already triggers a balance read, so waiting for it lets the screen show 1,288
        // as soon as it opens.
        awaitRequests(BALANCE, 1);
        openScreen();
        awaitRequests(RECORDS, 1);
        assertEquals("1,288", text(controller.get().findViewById(R.id.tv_balance)));
        BusinessServer.Request first = server.last(RECORDS);
        assertEquals("1", first.params.get("pageNum"));
        assertEquals("10", first.params.get("pageSize"));
        assertEquals(AccountInfoService.getSession(), first.params.get("sessionId"));
        // Page one holds ten records, as many as pageSize, so the list keeps offering to load
        // more.
        assertEquals(10, rv.getAdapter().getItemCount());
        // Row 0 is a type 1 record of 300 coins, shown red with a plus sign; row 1 is a type 2
        // record of 58 coins, shown green with a minus sign.
        assertEquals("+" + app.getString(R.string.coins, 300), text(cell(0, R.id.tv_amount)));
        assertEquals(app.getColor(R.color.custom_text_red), cell(0, R.id.tv_amount).getCurrentTextColor());
        assertEquals("-" + app.getString(R.string.coins, 58), text(cell(1, R.id.tv_amount)));
        assertEquals(app.getColor(R.color.custom_text_green), cell(1, R.id.tv_amount).getCurrentTextColor());

        scrollToEnd();
        awaitRequests(RECORDS, 2);
        assertEquals("2", server.last(RECORDS).params.get("pageNum"));
        JsonNode data = new ObjectMapper().readTree(new File("stubs/business-data.json")).get("coinsRecords");
        // Page two adds three rows, 10 + 3 = 13, and the loop checks that every row keeps the
        // stub's order.
        assertEquals(13, rv.getAdapter().getItemCount());
        for (int i = 0; i < 13; i++) {
            assertEquals(data.get(i).get("desc").getTextValue() + " " + data.get(i).get("time").getTextValue(),
                    text(cell(i, R.id.tv_desc)) + " " + text(cell(i, R.id.tv_time)));
        }
    }

    @Test
    public void shortPageEndsLoadingMore() throws Exception {
        signIn();
        openScreen();
        awaitRequests(RECORDS, 1);
        scrollToEnd();
        awaitRequests(RECORDS, 2);
        // Page two had three records, fewer than ten, so reaching the end again must send no third
        // request; the sleep gives a stray request time to appear before counting.
        scrollToEnd();
        Thread.sleep(300);
        awaitRequests(RECORDS, 2);
        assertEquals(2, server.requests.stream().filter(r -> r.path.equals(RECORDS)).count());
        assertEquals(13, rv.getAdapter().getItemCount());
    }

    @Test
    public void emptyResultShowsNoRecordsViewAndBalanceFollowsUpdates() throws Exception {
        signIn();
        awaitRequests(BALANCE, 1);
        // serve restarts the server with no records and a new balance, and the new server's
        // request log starts empty, so counts below start from one again.
        serve("{\"useableBalance\": 1234567, \"coinsRecords\": []}");
        openScreen();
        awaitRequests(RECORDS, 1);
        assertEquals("1", server.last(RECORDS).params.get("pageNum"));
        // With no records the adapter holds a single row, the empty view.
        assertEquals(1, rv.getAdapter().getItemCount());
        EmptyOrErrorView empty = emptyView();
        // Child 1 of the empty view is the message and child 2 the retry button, which stays
        // hidden when the list is merely empty.
        assertEquals(app.getString(R.string.no_coins_record), text(empty.getChildAt(1)));
        assertEquals(View.GONE, empty.getChildAt(2).getVisibility());
        TextView balance = controller.get().findViewById(R.id.tv_balance);
        // The balance read before the restart still shows until an update is asked for.
        assertEquals("1,288", text(balance));

        // The update sends the new server its first balance request, and the text follows with
        // grouping separators.
        AmountInfoService.updateAmountInfo();
        awaitRequests(BALANCE, 1);
        assertEquals("1,234,567", text(balance));
    }

    @Test
    public void failedLoadShowsErrorViewWhoseButtonReloadsPageOne() throws Exception {
        signIn();
        awaitRequests(BALANCE, 1);
        // With the server stopped, page one fails and the list shows one error row plus a toast.
        server.stop();
        openScreen();
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        EmptyOrErrorView error = emptyView();
        assertEquals(app.getString(R.string.net_error_tips), text(error.getChildAt(1)));
        TextView retry = (TextView) error.getChildAt(2);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(app.getString(R.string.refresh_again_tip), text(retry));

        // A fresh server has an empty log, so the one request after the click is the retry, asking
        // again for page one.
        server = new BusinessServer().start();
        retry.performClick();
        awaitRequests(RECORDS, 1);
        assertEquals("1", server.last(RECORDS).params.get("pageNum"));
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("2026-12-17 10:00", text(cell(0, R.id.tv_time)));
    }

    @Test
    public void failedLoadMoreAsksForThatPageAgain() throws Exception {
        signIn();
        openScreen();
        awaitRequests(RECORDS, 1);
        server.stop();
        scrollToEnd();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The old server's log already holds page one, so this only waits for the failing request
        // thread to end; the failed page adds no rows.
        awaitRequests(RECORDS, 1);
        assertEquals(10, rv.getAdapter().getItemCount());

        server = new BusinessServer().start();
        // Scrolling up and back to the end makes the list ask for more again.
        rv.scrollBy(0, -10);
        scrollToEnd();
        awaitRequests(RECORDS, 1);
        // The failure did not advance the page number, so the new server's first request asks for
        // page two.
        assertEquals("2", server.last(RECORDS).params.get("pageNum"));
        assertEquals(13, rv.getAdapter().getItemCount());
    }

    @Test
    public void rechargeBackAndSignedOut() throws Exception {
        signIn();
        openScreen();
        awaitRequests(RECORDS, 1);
        controller.get().findViewById(R.id.tv_recharge).performClick();
        idle();
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.get().findViewById(R.drawable.icon_back).performClick();
        assertTrue(controller.get().isFinishing());

        openScreen();
        // One server serves both screens, so the reopened screen's records request is the second.
        awaitRequests(RECORDS, 2);
        // Signed out, the recharge link leads to sign-in instead: the account comes back logged
        // in, a second balance read follows, and no activity starts.
        AccountInfoService.logout();
        controller.get().findViewById(R.id.tv_recharge).performClick();
        await(AccountInfoService::isLogin);
        awaitRequests(BALANCE, 2);
        assertNull(shadowOf(app).getNextStartedActivity());

        AccountInfoService.logout();
        // Restarting the screen while signed out makes it finish.
        controller.pause().stop().restart();
        assertTrue(controller.get().isFinishing());
    }

    private void openScreen() throws Exception {
        controller = open("amount_detail");
        rv = controller.get().findViewById(R.id.recycler_view);
    }

    private void scrollToEnd() {
        // Showing the last row triggers load-more; idling runs the callbacks this posts.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
    }

    /**
     * Scrolls the row into view and idles so it is laid out; findViewHolderForAdapterPosition
     * gives null for a row that is not.
     */
    private TextView cell(int position, int id) {
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The empty or error state is one list row whose item view holds the EmptyOrErrorView as its
     * first child.
     */
    private EmptyOrErrorView emptyView() {
        idle();
        return (EmptyOrErrorView) ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}

/*
 * Shows the logged-in user's usable coin balance and a paged list of coin records, and closes
 * itself whenever no user is logged in. onStart resets to page 1, shows the balance and asks
 * CoinsRecordManager for that page. The result comes back as a broadcast registered in addFilters,
 * whose handler calls refreshList to merge the manager's records into coinsRecords and pass them
 * to the adapter. Reaching the list end raises page and queries again. A failed load of a later
 * page steps page back, so the same page is requested next time.
 */
package com.plugin.pay;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dradelia.publicservice.AmountInfoService;
import com.dradelia.tech.refresh.EmptyOrErrorView;
import com.dradelia.tech.widget.CustomTitleLayout;
import com.sydator.tech.app.v7.BaseActivity;
import com.sydator.tech.content.BaseBroadcastFilter;
import com.sydator.tech.refresh.LoadMoreRecyclerView;
import com.sydator.tech.refresh.NestedRefreshLayout;
import com.sydator.tech.refresh.OnLoadMoreListener;
import com.sydator.tech.service.AccountInfoService;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.plugin.pay.adapter.CoinsRecordAdapter;

import java.util.ArrayList;

import plugin.aipay.CoinsRecord;
import plugin.aipay.CoinsRecordManager;
import plugin.aipay.PayUtils;

public class CoinsRecordActivity extends BaseActivity implements View.OnClickListener
{

    private CustomTitleLayout titleLayout;
    private TextView balanceView;
    private TextView rechargeButton;

    private LoadMoreRecyclerView loadMoreView;
    private NestedRefreshLayout refreshLayout;
    private CoinsRecordAdapter adapter;

    /**
     * Records from every page loaded so far; it is cleared only when page 1 arrives, so later
     * pages are appended.
     */
    private ArrayList<CoinsRecord> coinsRecords = new ArrayList<>();
    private CoinsRecordManager coinsLoader;
    /**
     * Page of the last request, starting at 1; refreshList reads it to choose between replacing
     * and appending.
     */
    private int page = 0;

    /**
     * Session seen at the last start, compared in onStart to detect that the user logged in again.
     */
    private String session;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins_record);
        //未登录则关闭页面
        if (!AccountInfoService.isLogin()) {
            // When not logged in, none of the views or coinsLoader are set up; onStart checks
            // login again before it uses them.
            finish();
        } else {
            session = AccountInfoService.getSession();
            titleLayout = findViewById(R.id.title_layout);
            titleLayout.setLeftBtn(R.drawable.icon_back);
            titleLayout.setTitle(R.string.balance_title);
            titleLayout.setOnClickListener(this);

            balanceView = findViewById(R.id.tv_balance);
            rechargeButton = findViewById(R.id.tv_recharge);
            rechargeButton.setOnClickListener(this);

            loadMoreView = findViewById(R.id.recycler_view);
            refreshLayout = findViewById(R.id.refresh_layout);
 
            loadMoreView.setOnLoadMoreListener(new LoadMoreListener());
            loadMoreView.setOnCreateEmptyViewListener(new EmptyViewCreator());

            adapter = new CoinsRecordAdapter(this);
            loadMoreView.setAdapter(adapter);

            //初始化Loader
            coinsLoader = new CoinsRecordManager();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //未登录则关闭页面
        if (!AccountInfoService.isLogin()) {
            finish();
        } else {
            //重新登录时，刷新账户信息
            if (!PayUtils.equals(session, AccountInfoService.getSession())) {
                session = AccountInfoService.getSession();
                AmountInfoService.updateAmountInfo();
            }
            //获取数据
            page = 1;
            // Shows the cached balance at once; the amount-updated filter replaces it when fresh
            // data arrives.
            balanceView.setText(PayUtils.formatAmount(String.valueOf(AmountInfoService.getUseableBalance())));
            // Each start reloads from page 1, so refreshList replaces the list instead of
            // appending to old data.
            loadRecords();
        }
    }

    private void loadRecords() {
        coinsLoader.queryRecords(page);
    }

    //刷新界面数据
    private void refreshList() {
        refreshLayout.finish();
        // Because && binds tighter than ||, this branch runs when the manager returned at least
        // one record or its loaded flag is set.
        if (coinsLoader.getRecords() != null && coinsLoader.getRecords().size() > 0 || coinsLoader.loaded) {
            // A short page is taken as the last one: 7 records turns load-more off, while exactly
            // 10 leaves it on.
            if (coinsLoader.getRecords().size() < 10) {
                loadMoreView.finishWithNoMoreData();
            } else {
                loadMoreView.finish();
            }
            if (page == 1) {
                coinsRecords.clear();
            }
            coinsRecords.addAll(coinsLoader.getRecords());
            adapter.setRecords(coinsRecords);
        } else if (coinsLoader.hasError) {
            // The failed page is asked for again by the next load-more. With nothing shown, the
            // failed state brings up the empty view with its retry button.
            if (page > 1) {
                page -= 1;
            }
            loadMoreView.finishWithLoadFailed();
        } else {
            // Neither data nor an error: only the loading state is ended.
            loadMoreView.finish();
        }
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When Monitor.onViewClick returns true the click is not handled, and onViewClickEnd is
        // still called on both paths.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
        } else {
            switch (v.getId()) {
                case R.drawable.icon_back:
                    finish();
                    break;
                case R.id.tv_recharge:
                    if (!AccountInfoService.isLogin()) {
                        AccountInfoService.login();
                    } else {
                        // The recharge page is opened only for a logged-in user; otherwise login
                        // is started instead.
                        PayUtils.openUri("recharge");
                    }
                    break;
                default:
                    break;
            }
            Monitor.onViewClickEnd(null);
        }
    }

    //自定义空列表视图
    private class EmptyViewCreator implements LoadMoreRecyclerView.OnCreateEmptyViewListener
    {

        private EmptyOrErrorView emptyView;

        @NonNull
        @Override
        public View onCreateEmptyView(@NonNull View container, boolean isLoadFail) {
            // Only an EmptyOrErrorView is configured; any other container is returned unchanged.
            if (container instanceof EmptyOrErrorView) {
                emptyView = (EmptyOrErrorView) container;
                if (isLoadFail) {
                    emptyView.setTips(PayUtils.getFormattedString(R.string.net_error_tips));
                    emptyView.setBtnTips(PayUtils.getFormattedString(R.string.refresh_again_tip), new View.OnClickListener() {
                        @Override
                        @TransformedDCSDK
                        public void onClick(View v) {
                            if (Monitor.onViewClick(v)) {
                                Monitor.onViewClickEnd(null);
                            } else {
                                // Retry restarts from the first page, so the results replace the
                                // list.
                                page = 1;
                                loadRecords();
                                Monitor.onViewClickEnd(null);
                            }
                        }
                    });
                } else {
                    emptyView.setImageDrawable(PayUtils.loadDrawable(R.drawable.bg_round_white));
                    emptyView.setTips(PayUtils.getFormattedString(R.string.no_coins_record));
                    // The no-records state has no button, so any retry button from an earlier
                    // failure is cleared.
                    emptyView.setBtnTips(null, null);
                }
            }
            return container;
        }
    }

    //上拉加载的接口实现
    private class LoadMoreListener implements OnLoadMoreListener
    {

        @Override
        public void onLoadMore(View container) {
            // Paging only advances once something is shown, so an empty list never asks for page
            // 2.
            if (coinsRecords != null && coinsRecords.size() > 0) {
                page += 1;
                loadRecords();
            }
        }
    }

    @Override
    protected void addFilters() {
        //1.更新余币记录列表
        addFilter(CoinsRecordManager.refreshAction, new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle data) {
                // Runs when CoinsRecordManager signals that a query finished, successfully or not.
                refreshList();
                return true;
            }
        });
        //2.更新余币数额
        addFilter("com.sydator.tech.AMOUNT_INFO_UPDATED", new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle data) {
                // Recomputed from AmountInfoService each time, so this shows the latest usable
                // balance.
                balanceView.setText(PayUtils.formatAmount(String.valueOf(AmountInfoService.getUseableBalance())));
                return true;
            }
        });
    }

}

/*
 * Feeds a list of CoinsRecord items to ViewCreatorAdapter, which builds every row with the creator
 * bound to view type 0 in the constructor.
 */
package com.plugin.pay.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.sydator.tech.recycler_creator.ViewCreatorAdapter;

import java.util.ArrayList;

import plugin.aipay.CoinsRecord;

/**
 * 金币记录列表 Adapter
 */
public class CoinsRecordAdapter extends ViewCreatorAdapter {
    /**
     * There is one view type. Every row is built by the creator bound to
     * CoinsRecordItemAdapter.CLASS_NAME.
     */
    private static final Integer viewTypeRecord = 0;
    private ArrayList<CoinsRecord> records = new ArrayList<>();

    public CoinsRecordAdapter(@NonNull Activity activity) {
        super(activity);
        bindType(viewTypeRecord, CoinsRecordItemAdapter.CLASS_NAME);
    }

    /**
     * Replaces the whole list with the given items, where null empties it, then redraws every row.
     */
    public void setRecords(ArrayList<CoinsRecord> recs) {
        records.clear();
        if (recs != null) {
            records.addAll(recs);
        }
        notifyDataSetChanged();
    }

    @Override
    protected Object getItem(int position) {
        // position must be below getItemCount, or the list access throws.
        return records.get(position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}

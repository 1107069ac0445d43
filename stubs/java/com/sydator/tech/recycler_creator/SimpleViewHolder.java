// Stand-in for the host app's list framework: a row holder that carries its item in data.
package com.sydator.tech.recycler_creator;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder<T> extends RecyclerView.ViewHolder {

    public T data;

    public SimpleViewHolder(Activity activity, View itemView) {
        super(itemView);
    }

}

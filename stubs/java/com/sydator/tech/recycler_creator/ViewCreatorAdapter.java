// Stand-in for the host app's list framework: an adapter whose view types are built by the
// creators bound to them.
package com.sydator.tech.recycler_creator;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class ViewCreatorAdapter extends RecyclerView.Adapter<SimpleViewHolder> {

    private final Activity activity;
    private final SparseArray<String> creatorNames = new SparseArray<>();

    public ViewCreatorAdapter(Activity activity) {
        this.activity = activity;
    }

    public void bindType(Integer viewType, String creatorName) {
        creatorNames.put(viewType, creatorName);
    }

    protected abstract Object getItem(int position);

    private ViewCreator creator(int viewType) {
        return ViewCreatorFactory.get(creatorNames.get(viewType));
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return creator(viewType).onCreateViewHolder(activity, parent);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.data = getItem(position);
        ViewCreator creator = creator(holder.getItemViewType());
        creator.onBindView(holder);
        creator.onBindImageInfo(holder, false);
    }

}

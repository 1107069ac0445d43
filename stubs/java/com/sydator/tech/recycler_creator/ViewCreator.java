// Stand-in for the host app's list framework: builds and binds the rows of one view type.
package com.sydator.tech.recycler_creator;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

public abstract class ViewCreator<H extends SimpleViewHolder> {

    @NonNull
    public abstract SimpleViewHolder onCreateViewHolder(@NonNull Activity activity, @NonNull ViewGroup parent);

    public abstract void onBindView(@NonNull SimpleViewHolder holder);

    /**
     * Loads the row's images; true when it did.
     */
    public boolean onBindImageInfo(@NonNull SimpleViewHolder holder, boolean noLoadOrNoChange) {
        return false;
    }

}

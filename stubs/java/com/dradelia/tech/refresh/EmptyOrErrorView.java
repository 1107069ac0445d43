// Stand-in for the host's empty-list view: an image, a tip and an optional button.
package com.dradelia.tech.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmptyOrErrorView extends LinearLayout {

    private final ImageView imageView;
    private final TextView tipsView;
    private final TextView buttonView;

    public EmptyOrErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        imageView = new ImageView(context);
        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        buttonView = new TextView(context);
        buttonView.setPadding(padding, padding / 3, padding, padding / 3);
        buttonView.setVisibility(GONE);
        addView(imageView);
        addView(tipsView);
        addView(buttonView);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    /**
     * A null text hides the button.
     */
    public void setBtnTips(String text, View.OnClickListener listener) {
        buttonView.setVisibility(text == null ? GONE : VISIBLE);
        buttonView.setText(text);
        buttonView.setOnClickListener(listener);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

}

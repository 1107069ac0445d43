// Stand-in for the host's title bar: left buttons, a title and a right text. Each button's view id
// is the resource id it was made from, and a click on it goes to the bar's own click listener.
package com.dradelia.tech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomTitleLayout extends LinearLayout {

    private final TextView titleView;
    private final LinearLayout leftButtons;
    private OnClickListener listener;
    private final OnClickListener forward = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
        }
    };

    public CustomTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButtons = new LinearLayout(context);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        addView(leftButtons);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setLeftBtn(int... drawableResIds) {
        leftButtons.removeAllViews();
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int padding = size / 4;
        for (int resId : drawableResIds) {
            ImageView button = new ImageView(getContext());
            button.setId(resId);
            button.setImageResource(resId);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(forward);
            leftButtons.addView(button, new LayoutParams(size, size));
        }
    }

    public void setRightText(int resId) {
        TextView button = new TextView(getContext());
        button.setId(resId);
        button.setText(resId);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(forward);
        addView(button);
    }

}

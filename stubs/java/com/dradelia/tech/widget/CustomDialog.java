// Stand-in for the host's two-button dialog: a text over a left and a right button
// (ids android.R.id.button1 and button2).
package com.dradelia.tech.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {

    public interface OnClickListener {
        void onClick(CustomDialog dialog, View v);
    }

    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public CustomDialog(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        contentView = new TextView(context);
        contentView.setPadding(padding, padding, padding, padding);
        leftButton = button(context, android.R.id.button1, padding);
        rightButton = button(context, android.R.id.button2, padding);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView button(Context context, int id, int padding) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setLeftBtnText(int resId) {
        leftButton.setText(resId);
    }

    public void setRightBtnText(int resId) {
        rightButton.setText(resId);
    }

    public void setLeftBtnListener(OnClickListener listener) {
        listen(leftButton, listener);
    }

    public void setRightBtnListener(OnClickListener listener) {
        listen(rightButton, listener);
    }

    private void listen(TextView button, final OnClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CustomDialog.this, v);
            }
        });
    }

}

/*
 * Builds its whole view in code: a vertical, padded, dark panel with the image above the message,
 * placed on a transparent window.
 */
package com.chaychan.bottombarlayout.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Modal loading dialog: an icon above a message. The screen shows and dismisses it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg, int imageId) {
        super(context);
        // requestWindowFeature has to be called before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the next line, this keeps back presses and outside touches from closing
        // the dialog; only dismiss() does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 20 dp, for example 40 px at density 2.
        int padding = DensityUtils.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.parseColor("#B3000000"));

        ImageView image = new ImageView(context);
        image.setImageResource(imageId);
        layout.addView(image);

        TextView message = new TextView(context);
        message.setText(msg);
        message.setTextColor(Color.WHITE);
        // Half the panel padding, as a gap above the text.
        message.setPadding(0, padding / 2, 0, 0);
        layout.addView(message);

        if (getWindow() != null) {
            // Removes the default window background so only the panel is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(layout);
    }
}

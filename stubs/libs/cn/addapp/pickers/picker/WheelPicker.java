// Stand-in for AndroidPickers (cn.addapp.pickers): working replacement.
// Common part of the pickers: a dialog holding a title line and the wheels (NumberPickers), with
// the submit button (default "确定") and a "取消" button. Pure styling setters are accepted and
// ignored.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class WheelPicker {
    protected final Activity activity;
    private AlertDialog dialog;
    private TextView titleView;
    private CharSequence titleText = "";
    private CharSequence submitText = "确定";
    private DialogInterface.OnDismissListener onDismissListener;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Builds the wheels shown under the title. */
    protected abstract View makeCenterView();

    /** Hands the chosen value to the listener when the submit button is pressed. */
    protected abstract void onSubmit();

    public void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(titleText);
        content.addView(titleView);
        content.addView(makeCenterView());
        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onSubmit();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setSubmitText(CharSequence text) {
        submitText = text;
    }

    public void setCanLoop(boolean canLoop) {
    }

    public void setLineVisible(boolean visible) {
    }

    public void setTextSize(int textSize) {
    }

    public void setSelectedTextColor(int color) {
    }

    public void setUnSelectedTextColor(int color) {
    }

    public void setWheelModeEnable(boolean enable) {
    }

    public void setWeightEnable(boolean enable) {
    }

    public void setWeightWidth(float weight) {
    }

    public void setTopPadding(int padding) {
    }

    public void setItemWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void setSubmitTextSize(int size) {
    }
}

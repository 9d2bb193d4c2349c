// Stand-in for Android-PickerView's OptionsPickerView: show() opens a dialog with cancel/confirm buttons over a WheelView.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Shows a single wheel over the list given to setPicker. Confirm reports the wheel's index as the
 * first option, with 0 for the other two, and both buttons close the dialog.
 */
public class OptionsPickerView<T> {
    private Context context;
    private OnOptionsSelectListener listener;
    private int submitColor;
    private int cancelColor;
    private int contentTextSize;
    private List<T> items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int submitColor, int cancelColor, int contentTextSize) {
        this.context = context;
        this.listener = listener;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.contentTextSize = contentTextSize;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        final WheelView wheel = new WheelView(context);
        wheel.setTextSize(contentTextSize);
        wheel.setAdapter(new ArrayWheelAdapter<T>(items));
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTextColor(submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
                }
                dialog.dismiss();
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(bar);
        content.addView(wheel);
        dialog.setContentView(content);
        dialog.show();
    }
}

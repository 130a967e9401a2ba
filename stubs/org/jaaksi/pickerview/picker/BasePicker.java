// Stand-in for pickerview (org.jaaksi.pickerview): wheels (NumberPickers) in a bottom dialog under a
// top bar; confirm hands the picked value to onConfirm and closes the dialog.
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.jaaksi.pickerview.dialog.DefaultPickerDialog;
import org.jaaksi.pickerview.topbar.DefaultTopBar;

public abstract class BasePicker {

    protected final Context mContext;
    private final LinearLayout wheels;
    private final DefaultTopBar topBar;
    private final DefaultPickerDialog pickerDialog;

    protected BasePicker(Context context) {
        mContext = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        topBar = new DefaultTopBar(context);
        root.addView(topBar);
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheels);
        pickerDialog = new DefaultPickerDialog(context, root);
        topBar.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });
        topBar.getBtnConfirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
                pickerDialog.dismiss();
            }
        });
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(mContext);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows labels[0..] on the wheel, keeping the selection within them. */
    protected static void setLabels(NumberPicker wheel, String[] labels, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        wheel.setDisplayedValues(labels.length == 0 ? null : labels);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    protected abstract void onConfirm();

    public DefaultPickerDialog getPickerDialog() {
        return pickerDialog;
    }

    public DefaultTopBar getTopBar() {
        return topBar;
    }
}

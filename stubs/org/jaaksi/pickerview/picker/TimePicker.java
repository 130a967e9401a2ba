// Stand-in for pickerview (org.jaaksi.pickerview): picks a date/time with one wheel per field chosen by
// the type bits (year, month, day, hour, minute).
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePicker extends BasePicker {

    public static final int TYPE_YEAR = 0x01;
    public static final int TYPE_MONTH = 0x02;
    public static final int TYPE_DAY = 0x04;
    public static final int TYPE_HOUR = 0x08;
    public static final int TYPE_MINUTE = 0x10;

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    private final OnTimeSelectListener listener;
    private final Calendar selected = Calendar.getInstance();
    private final List<NumberPicker> wheels = new ArrayList<>();
    private final List<Integer> fields = new ArrayList<>();
    private long startMillis;
    private long endMillis;

    private TimePicker(Context context, int type, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
        int[] bits = {TYPE_YEAR, TYPE_MONTH, TYPE_DAY, TYPE_HOUR, TYPE_MINUTE};
        int[] calendarFields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        for (int i = 0; i < bits.length; i++) {
            if ((type & bits[i]) != 0) {
                fields.add(calendarFields[i]);
                wheels.add(addWheel());
            }
        }
    }

    private void build() {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endMillis);
        for (int i = 0; i < wheels.size(); i++) {
            final int field = fields.get(i);
            NumberPicker wheel = wheels.get(i);
            int min;
            int max;
            switch (field) {
                case Calendar.YEAR:
                    min = start.get(Calendar.YEAR);
                    max = end.get(Calendar.YEAR);
                    break;
                case Calendar.MONTH:
                    min = 0;
                    max = 11;
                    break;
                case Calendar.DAY_OF_MONTH:
                    min = 1;
                    max = 31;
                    break;
                case Calendar.HOUR_OF_DAY:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            String[] labels = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                labels[v - min] = field == Calendar.MONTH ? String.valueOf(v + 1) : String.valueOf(v);
            }
            final int base = min;
            setLabels(wheel, labels, selected.get(field) - min);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (field == Calendar.DAY_OF_MONTH) {
                        selected.set(field, Math.min(base + newVal, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    } else {
                        selected.set(Calendar.DAY_OF_MONTH, 1);
                        int day = dayWheelValue();
                        selected.set(field, base + newVal);
                        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                }
            });
        }
    }

    private int dayWheelValue() {
        int index = fields.indexOf(Calendar.DAY_OF_MONTH);
        return index < 0 ? 1 : wheels.get(index).getValue() + 1;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onTimeSelect(this, selected.getTime());
        }
    }

    public static class Builder {
        private final Context context;
        private final int type;
        private final OnTimeSelectListener listener;
        private long selectedDate = System.currentTimeMillis();
        private long startDate;
        private long endDate;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
            Calendar c = Calendar.getInstance();
            c.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            startDate = c.getTimeInMillis();
            c.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
            endDate = c.getTimeInMillis();
        }

        public Builder setSelectedDate(long millis) {
            selectedDate = millis;
            return this;
        }

        public Builder setRangDate(long startDate, long endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePicker create() {
            TimePicker picker = new TimePicker(context, type, listener);
            picker.startMillis = startDate;
            picker.endMillis = endDate;
            picker.selected.setTimeInMillis(Math.max(startDate, Math.min(selectedDate, endDate)));
            picker.selected.set(Calendar.SECOND, 0);
            picker.selected.set(Calendar.MILLISECOND, 0);
            picker.build();
            return picker;
        }
    }
}

// Stand-in for pickerview (org.jaaksi.pickerview): picks a day (TYPE_DATE wheel) and a time of day in
// steps of timeMinuteOffset minutes (TYPE_TIME wheel) within the range.
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MixedTimePicker extends BasePicker {

    public static final int TYPE_DATE = 0x01;
    public static final int TYPE_TIME = 0x02;

    public interface OnTimeSelectListener {
        void onTimeSelect(MixedTimePicker picker, Date date);
    }

    private final OnTimeSelectListener listener;
    private NumberPicker dateWheel;
    private NumberPicker timeWheel;
    private final List<Long> days = new ArrayList<>();
    private int timeMinuteOffset = 10;
    private long startMillis;
    private long endMillis;
    private boolean containsEndDate = true;
    private long selectedMillis;

    private MixedTimePicker(Context context, int type, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
        if ((type & TYPE_DATE) != 0) {
            dateWheel = addWheel();
        }
        if ((type & TYPE_TIME) != 0) {
            timeWheel = addWheel();
        }
    }

    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void build() {
        long first = dayStart(startMillis);
        long last = dayStart(endMillis);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(first);
        while (c.getTimeInMillis() < last || (containsEndDate && c.getTimeInMillis() == last)) {
            days.add(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (days.isEmpty()) {
            days.add(first);
        }
        if (dateWheel != null) {
            SimpleDateFormat format = new SimpleDateFormat("M月d日 EEE", Locale.CHINA);
            String[] labels = new String[days.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = format.format(new Date(days.get(i)));
            }
            setLabels(dateWheel, labels, days.indexOf(dayStart(selectedMillis)));
        }
        if (timeWheel != null) {
            int steps = 24 * 60 / Math.max(1, timeMinuteOffset);
            String[] labels = new String[steps];
            for (int i = 0; i < steps; i++) {
                int minutes = i * timeMinuteOffset;
                labels[i] = String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
            }
            int minuteOfDay = (int) ((selectedMillis - dayStart(selectedMillis)) / 60000);
            int index = (minuteOfDay + timeMinuteOffset - 1) / Math.max(1, timeMinuteOffset);
            setLabels(timeWheel, labels, index);
        }
    }

    @Override
    protected void onConfirm() {
        long day = dateWheel == null ? dayStart(selectedMillis) : days.get(dateWheel.getValue());
        long minutes = timeWheel == null ? 0 : (long) timeWheel.getValue() * timeMinuteOffset;
        if (listener != null) {
            listener.onTimeSelect(this, new Date(day + minutes * 60000));
        }
    }

    public static class Builder {
        private final Context context;
        private final int type;
        private final OnTimeSelectListener listener;
        private long selectedDate = -1;
        private long startDate = System.currentTimeMillis();
        private long endDate = startDate + 365L * 24 * 60 * 60 * 1000;
        private boolean containsEndDate = true;
        private int timeMinuteOffset = 10;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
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

        /** Whether the last day of the range can be picked. */
        public Builder setContainsEndDate(boolean containsEndDate) {
            this.containsEndDate = containsEndDate;
            return this;
        }

        /** Minutes between two times on the time wheel. */
        public Builder setTimeMinuteOffset(int offset) {
            timeMinuteOffset = offset;
            return this;
        }

        public MixedTimePicker create() {
            MixedTimePicker picker = new MixedTimePicker(context, type, listener);
            picker.startMillis = startDate;
            picker.endMillis = endDate;
            picker.containsEndDate = containsEndDate;
            picker.timeMinuteOffset = Math.max(1, timeMinuteOffset);
            picker.selectedMillis = selectedDate < 0 ? startDate : Math.max(startDate, Math.min(selectedDate, endDate));
            picker.build();
            return picker;
        }
    }
}

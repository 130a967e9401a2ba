/*
 * Draws a row of bordered boxes and lays a transparent EditText over them, so taps focus the field
 * and typing goes into it. Every text change goes through afterTextChanged to showContent, which
 * copies one character, or a dot in password mode, into each box. showContent also compares the
 * new length with lastLength to tell the listener about deletions and completion. The public
 * setters all change the EditText's text, never the boxes directly.
 */
package com.callemex.ccyui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of boxes for a verification code or a payment password, one character a box. The
 * characters are typed into an invisible EditText lying over the boxes. The number of boxes is
 * the layout's android:maxLength (6 when not given).
 */
public class CustomerCodeView extends FrameLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_COUNT = 6;

    public interface InputCompleteListener {
        /**
         * Every box is filled.
         */
        void inputComplete();

        /**
         * A character was removed.
         */
        default void deleteContent(boolean isDelete) {
        }
    }

    private final EditText editText;
    private final TextView[] boxes;
    private boolean password;
    /**
     * Text length at the previous showContent call, kept so that each change can be recognised as
     * growth or shrinkage.
     */
    private int lastLength;
    private InputCompleteListener inputCompleteListener;

    public CustomerCodeView(Context context) {
        this(context, null);
    }

    public CustomerCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads android:maxLength straight from the XML attributes. The same count sizes the box
        // array and the length filter, so the text can never be longer than the number of boxes.
        int count = attrs == null ? DEFAULT_COUNT : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_COUNT);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        boxes = new TextView[count];
        for (int i = 0; i < count; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The border is truncated to whole pixels, e.g. density 2.75 gives a 2px stroke.
            border.setStroke((int) density, Color.parseColor("#CCCCCC"));
            border.setCornerRadius(4 * density);
            box.setBackground(border);
            // Width 0 with weight 1 gives every box an equal share of the row, whatever the count.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (45 * density), 1f);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The field is added last and fills the frame, so it lies above the boxes and receives
        // touches. Transparent text and a hidden cursor leave only the boxes visible.
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter also applies to setText and append, so pasted or set text is cut to
        // the box count.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showContent(s.toString());
            }
        });
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showContent(String content) {
        for (int i = 0; i < boxes.length; i++) {
            if (i < content.length()) {
                // In password mode every filled box shows the same dot, whatever the character.
                boxes[i].setText(password ? "●" : String.valueOf(content.charAt(i)));
            } else {
                boxes[i].setText("");
            }
        }
        int length = content.length();
        if (inputCompleteListener != null) {
            // Any shrink counts as a deletion, including clearEditText on a non-empty field. The
            // argument passed is always true.
            if (length < lastLength) {
                inputCompleteListener.deleteContent(true);
            } else if (length == boxes.length && length > lastLength) {
                inputCompleteListener.inputComplete();
            }
        }
        // Updated even with no listener, so a listener set later is compared against the real
        // previous length.
        lastLength = length;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The characters typed so far.
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    /**
     * Fills the boxes with content (cut to the number of boxes), e.g. a pasted code.
     */
    public void setContent(String content) {
        editText.setText(content);
    }

    /**
     * Appends one character, as a tapped key of an on-screen keypad.
     */
    public void addTxt(String txt) {
        // Stops once every box is full. A longer txt is still cut by the length filter.
        if (editText.getText().length() < boxes.length) {
            editText.append(txt);
        }
    }

    public void clearEditText() {
        editText.setText("");
    }

    /**
     * A password type shows dots in the boxes instead of the characters.
     */
    public void setInputType(int inputType) {
        // Only the variation bits are compared, so both text and number password types switch on
        // dots. The EditText's own input type stays numeric.
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        password = variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        // Redraws the boxes at once. The length is unchanged, so neither listener method fires.
        showContent(getEditContent());
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }
}

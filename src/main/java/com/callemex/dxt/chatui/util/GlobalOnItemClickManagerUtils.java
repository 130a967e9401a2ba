/*
 * Keeps one shared object that remembers the chat input field and hands out grid click listeners
 * that edit that field. attachToEditText stores the field and adds an attach-state listener to it.
 * The listener drops the reference when that field leaves its window, and takes a view back when
 * it re-attaches while none is held. A click while no field is held does nothing. Otherwise the
 * grid item is read as a string: the delete symbol becomes a key-down delete event, and anything
 * else is inserted at the selection start.
 */
package com.callemex.dxt.chatui.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * Routes taps on the emoji panel into the chat's input field: an emoji is inserted at the cursor,
 * the delete key removes the character before it.
 */
public class GlobalOnItemClickManagerUtils {

    /** The text of the delete key in the emoji grid. */
    public static final String DELETE = "⌫";

    /**
     * Created lazily in getInstance; because that method is synchronized on the class, concurrent
     * first calls still share one object.
     */
    private static GlobalOnItemClickManagerUtils instance;
    private EditText editText;

    public static synchronized GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils();
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        this.editText = editText;
        if (editText != null) {
            editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (GlobalOnItemClickManagerUtils.this.editText == null) {
                        GlobalOnItemClickManagerUtils.this.editText = (EditText) v;
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The identity check matters when attachToEditText was later called with
                    // another field: the old field's listener still fires on detach, but it leaves
                    // the newer field in place.
                    if (GlobalOnItemClickManagerUtils.this.editText == v) {
                        GlobalOnItemClickManagerUtils.this.editText = null;
                    }
                }
            });
        }
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText == null) {
                    return;
                }
                // String.valueOf turns a null item into the text "null", which is then inserted
                // like any emoji.
                String item = String.valueOf(parent.getItemAtPosition(position));
                if (DELETE.equals(item)) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // getSelectionStart returns -1 when the field has no selection, so it is
                    // clamped to 0 and the item goes at the front instead of making insert fail.
                    int start = Math.max(editText.getSelectionStart(), 0);
                    editText.getText().insert(start, item);
                }
            }
        };
    }
}

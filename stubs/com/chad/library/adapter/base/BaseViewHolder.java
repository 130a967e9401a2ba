// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): row holder of BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.util.TypedValue;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /** The watcher added through addTextChangedListener, per view id, so a rebind replaces it. */
    private final SparseArray<TextWatcher> watchers = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    /** Same view as getImageView(int), for callers that name the type: getImageView<ImageView>(id). */
    @SuppressWarnings("unchecked")
    public <T extends ImageView> T getImageView(Integer viewId) {
        return (T) getImageView(viewId.intValue());
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setText(int viewId, CharSequence value, View.OnClickListener listener) {
        setText(viewId, value);
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /** Text with its size in sp. */
    public BaseViewHolder setText(int viewId, CharSequence value, float textSize) {
        TextView view = getView(viewId);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return this;
    }

    /** Text struck through (a former price). */
    public BaseViewHolder setTextPaint(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return this;
    }

    public BaseViewHolder setEditText(int viewId, CharSequence value) {
        return setText(viewId, value);
    }

    public BaseViewHolder addTextChangedListener(int viewId, TextWatcher watcher) {
        TextView view = getView(viewId);
        TextWatcher old = watchers.get(viewId);
        if (old != null) {
            view.removeTextChangedListener(old);
        }
        watchers.put(viewId, watcher);
        view.addTextChangedListener(watcher);
        return this;
    }

    /**
     * Only the typeface is set here, while the library's setTypeface also adds
     * Paint.SUBPIXEL_TEXT_FLAG to the view's paint flags.
     */
    public BaseViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = getView(viewId);
        view.setTypeface(typeface);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public BaseViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public BaseViewHolder setTextView(int viewId, CharSequence value) {
        return setText(viewId, value);
    }

    public BaseViewHolder setTextView(int viewId, CharSequence value, View.OnClickListener listener) {
        return setText(viewId, value, listener);
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** Visible or INVISIBLE. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Visible or GONE. */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

/*
 * Builds an 8-column grid in code whose cells are emoji strings followed by one delete entry, and
 * routes every cell tap to the shared listener from GlobalOnItemClickManagerUtils.
 */
package com.callemex.dxt.chatui.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.callemex.dxt.chatui.util.GlobalOnItemClickManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: a grid of emoji and a delete key; a tap goes to the input field through
 * GlobalOnItemClickManagerUtils.
 */
public class ChatEmotionFragment extends Fragment {

    /**
     * Emoji as Unicode code points; all but the last lie above U+FFFF.
     */
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F622, 0x1F62D,
            0x1F620, 0x1F621, 0x1F631, 0x1F633, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        List<String> items = new ArrayList<>();
        for (int codePoint : EMOJI) {
            // Character.toChars gives a surrogate pair above U+FFFF, so 0x1F600 becomes a two-char
            // string while 0x2764 becomes a single char.
            items.add(new String(Character.toChars(codePoint)));
        }
        // The delete entry goes last; with 30 emoji it is cell 30, in the fourth row of 8.
        items.add(GlobalOnItemClickManagerUtils.DELETE);

        GridView grid = new GridView(getContext());
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the stock one-line text row and only centres and enlarges its text to 22
                // sp.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(22);
                return view;
            }
        });
        grid.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getContext()).getOnItemClickListener());
        return grid;
    }
}

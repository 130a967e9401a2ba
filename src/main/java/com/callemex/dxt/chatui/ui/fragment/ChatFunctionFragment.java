/*
 * Builds one tappable label in code that opens the system image picker. onActivityResult checks
 * the request code and result, turns the returned address into a file path with filePath, and
 * posts a MessageInfo with cate IMAGE and that path as content on the default EventBus. Any failed
 * step ends quietly without posting.
 */
package com.callemex.dxt.chatui.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.dxt.chatui.base.MessageInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The "more" panel of the chat input: sends a picture from the gallery. The chosen file is posted
 * as an IMAGE MessageInfo, which the chat screen sends.
 */
public class ChatFunctionFragment extends Fragment {

    /**
     * Request code for the picker; only results carrying it are handled here.
     */
    private static final int REQUEST_IMAGE = 0x31;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView picture = new TextView(getContext());
        picture.setText("图片");
        picture.setGravity(Gravity.CENTER);
        picture.setPadding(pad, pad, pad, pad);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
        root.addView(picture);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other requests and results without a data address all return here.
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = filePath(data.getData());
        if (path == null) {
            return;
        }
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setCate("IMAGE");
        messageInfo.setContent(path);
        // Posted plainly, not sticky, so only subscribers registered at this moment receive it.
        EventBus.getDefault().post(messageInfo);
    }

    private String filePath(Uri uri) {
        // A file address already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // For other addresses the path is read from the media DATA column; the cursor is null when
        // the provider gives no answer.
        Cursor cursor = getContext().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, so onActivityResult posts nothing; finally closes the
            // cursor either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}

// Stand-in for the zxing scanner library (com.uuzuche.lib_zxing.activity.CodeUtils); the library is
// not available here. createImage really encodes the QR code (com.google.zxing core).
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.WriterException;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

public class CodeUtils {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    static final String LAYOUT_ID = "layout_id";

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /** A QR code of the text, or null when it cannot be encoded. The app passes no logo. */
    public static Bitmap createImage(String text, int width, int height, Bitmap logo) {
        try {
            return EncodingHandler.toBitmap(EncodingHandler.encode(text, width, height));
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Makes the fragment show the given layout as its camera screen. */
    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }
}

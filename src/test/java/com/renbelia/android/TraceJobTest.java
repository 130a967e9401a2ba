/*
 * Checks the woven tracing advice: opening AllGoodsActivity must still set up its screen and leave
 * a traceactivity log line mentioning onCreate and "took", and reading a file through a library
 * helper must register a file input stream in IOFactory's trace container. The file is first
 * written with a plain FileOutputStream so its five bytes are known when read back.
 */
package com.renbelia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.AllGoodsActivity;
import com.facebook.common.internal.Files;
import com.renbelia.android.core.job.io.IOFactory;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 27: the woven advice around screens' onCreate and around file reads. */
public class TraceJobTest extends AppTest {
    @Test
    public void wovenScreenCreatesThroughTheAdvice() throws Exception {
        AllGoodsActivity.Companion.openMain(RuntimeEnvironment.getApplication(), "水果", "1");
        AllGoodsActivity screen = open(nextStarted());
        assertEquals("水果", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("traceactivity").stream().anyMatch(l -> l.msg.contains("onCreate") && l.msg.contains("took")));
    }

    @Test
    public void fileReadGoesThroughTraceIoAndItsStreamIsClosed() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "traced.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3, 4, 5});
        }
        // Files.toByteArray opens a FileInputStream on the file, which is the read the advice is
        // expected to intercept.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, Files.toByteArray(file));
        assertTrue(IOFactory.sTraceContainer.containsKey(IOFactory.TYPE_FILE_INPUTSTREAM));
        assertTrue(IOFactory.handleNotCloseInfo());
    }
}

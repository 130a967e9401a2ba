package com.renbelia.android;

import android.util.Log;

import com.renbelia.android.core.job.io.IOFactory;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Remembers the streams of one type that were opened and not yet closed. IOFactory calls trace
 * (under its lock) after each traced open, call or close.
 */
public abstract class IoTracer {
    private final String type;
    private final Map<Object, String> openStreams = new IdentityHashMap<>();

    protected IoTracer(String type) {
        this.type = type;
    }

    /**
     * A constructor call has no target and returns the new stream in obj; a close call names the
     * stream as its target. Other calls on a stream are not tracked.
     */
    public void trace(long threadHash, String threadName, String object, Object[] args,
                      String invoker, Object obj, Object target) {
        if (target == null && obj != null && type.equals(obj.getClass().getName())) {
            openStreams.put(obj, "opened on " + threadName + " (" + threadHash + ") at " + invoker
                    + " with " + describe(args));
        } else if (target != null && object.contains(".close(")) {
            openStreams.remove(target);
        }
    }

    /**
     * Logs every stream still open.
     *
     * @return true when all streams of this type were closed
     */
    public boolean handleNotCloseInfo() {
        for (String info : openStreams.values()) {
            Log.w(IOFactory.SUB_TAG, type + " not closed, " + info);
        }
        return openStreams.isEmpty();
    }

    private static String describe(Object[] args) {
        if (args == null || args.length == 0) {
            return "no arguments";
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(arg);
        }
        return sb.toString();
    }

    public static class FileReaderTracer extends IoTracer {
        public FileReaderTracer() {
            super(IOFactory.TYPE_FILE_READER);
        }
    }

    public static class FileWriterTracer extends IoTracer {
        public FileWriterTracer() {
            super(IOFactory.TYPE_FILE_WRITER);
        }
    }

    public static class FileInputStreamTracer extends IoTracer {
        public FileInputStreamTracer() {
            super(IOFactory.TYPE_FILE_INPUTSTREAM);
        }
    }

    public static class FileOutputStreamTracer extends IoTracer {
        public FileOutputStreamTracer() {
            super(IOFactory.TYPE_FILE_OUTPUTSTREAM);
        }
    }
}

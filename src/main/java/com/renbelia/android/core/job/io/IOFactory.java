/*
 * Sends intercepted file-stream events to one tracer per stream type and can ask all tracers to
 * report streams left open. The first dispatch made while the "io" task is enabled fills a shared
 * map with four tracers. Later events pick their tracer by matching the event's object text
 * against the type names. Both methods lock on the IOFactory class, so they never run over the map
 * at the same time.
 */
package com.renbelia.android.core.job.io;

import com.renbelia.android.ApmManager;
import com.renbelia.android.IoTracer;

import java.util.HashMap;
import java.util.Map;

public class IOFactory {
    public static final String SUB_TAG = "traceio";

    public static final String TYPE_FILE_READER = "java.io.FileReader";
    public static final String TYPE_FILE_WRITER = "java.io.FileWriter";
    public static final String TYPE_FILE_INPUTSTREAM = "java.io.FileInputStream";
    public static final String TYPE_FILE_OUTPUTSTREAM = "java.io.FileOutputStream";

    /**
     * Stays null until the first enabled dispatch, so handleNotCloseInfo returns true before any
     * event is traced.
     */
    public static Map<String, IoTracer> sTraceContainer = null;

    /**
     * 列出未关闭流的信息
     *
     * @return true 所有流都已关闭 false 有流未关闭
     */
    public static boolean handleNotCloseInfo() {
        // Takes the same class lock as the static synchronized dispatch, so the map cannot be
        // filled while it is being iterated.
        synchronized (IOFactory.class) {
            boolean allClose = true;
            if (sTraceContainer != null && !sTraceContainer.isEmpty()) {
                for (Map.Entry<String, IoTracer> entry : sTraceContainer.entrySet()) {
                    IoTracer tracer = entry.getValue();
                    if (tracer == null) {
                        continue;
                    }
                    boolean closed = tracer.handleNotCloseInfo();
                    // The loop keeps going after an open stream is found, so every tracer still
                    // reports its own unclosed streams.
                    if (allClose && !closed) {
                        allClose = false;
                    }
                }
            }
            return allClose;
        }
    }

    /**
     * IO监控
     */
    public static synchronized void dispatch(long threadHash, String threadName,
                                             String object, Object[] args,
                                             Object target, Object queueItem,
                                             String beforeMethod,
                                             String afterMethod, String invoker,
                                             Object obj) {
        // When the task is disabled this returns before the map is created or any tracer runs.
        if (!ApmManager.getInstance().getTaskManager().isTaskEnabled("io")) {
            return;
        }

        if (sTraceContainer == null) {
            sTraceContainer = new HashMap<>(4);
            sTraceContainer.put(TYPE_FILE_READER, new IoTracer.FileReaderTracer());
            sTraceContainer.put(TYPE_FILE_WRITER, new IoTracer.FileWriterTracer());
            sTraceContainer.put(TYPE_FILE_INPUTSTREAM, new IoTracer.FileInputStreamTracer());
            sTraceContainer.put(TYPE_FILE_OUTPUTSTREAM, new IoTracer.FileOutputStreamTracer());
        }

        IoTracer ioTracer = null;
        // Matching uses contains, so text such as "java.io.FileReader@1a2b" picks the reader
        // tracer; text matching none of the four names leaves ioTracer null and the event is
        // dropped.
        if (object.contains(TYPE_FILE_READER)) {
            ioTracer = sTraceContainer.get(TYPE_FILE_READER);
        } else if (object.contains(TYPE_FILE_WRITER)) {
            ioTracer = sTraceContainer.get(TYPE_FILE_WRITER);
        } else if (object.contains(TYPE_FILE_INPUTSTREAM)) {
            ioTracer = sTraceContainer.get(TYPE_FILE_INPUTSTREAM);
        } else if (object.contains(TYPE_FILE_OUTPUTSTREAM)) {
            ioTracer = sTraceContainer.get(TYPE_FILE_OUTPUTSTREAM);
        }
        if (ioTracer != null) {
            // Only these arguments reach the tracer; queueItem, beforeMethod and afterMethod are
            // not passed on.
            ioTracer.trace(threadHash, threadName, object, args, invoker, obj, target);
        }
    }
}

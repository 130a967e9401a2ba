/*
 * A single process-wide ApmManager owns one TaskManager, which answers whether a named monitoring
 * task is on. Its set is filled at construction with the activity and io names, and no method here
 * changes it, so any other name reports as off.
 */
package com.renbelia.android;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the monitoring tasks and says which of them run.
 */
public class ApmManager {
    public static final String TASK_ACTIVITY = "activity";
    public static final String TASK_IO = "io";

    private static final ApmManager INSTANCE = new ApmManager();

    private final TaskManager taskManager = new TaskManager();

    private ApmManager() {
    }

    public static ApmManager getInstance() {
        return INSTANCE;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public static class TaskManager {
        private final Set<String> enabledTasks = new HashSet<>(Arrays.asList(TASK_ACTIVITY, TASK_IO));

        public boolean isTaskEnabled(String name) {
            return enabledTasks.contains(name);
        }
    }
}

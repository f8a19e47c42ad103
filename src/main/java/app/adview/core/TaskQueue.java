/*
 * Runs LoadTasks one after another. Each finished task reports back through onTaskFinished, which
 * starts the next task or, on failure, clears the rest. ready is true while a chain is running.
 */
package app.adview.core;

import java.util.ArrayList;

public final class TaskQueue {
    final AdFrameView adView;
    /**
     * Set by AdFrameView.load() when it starts the first task, and cleared when the chain ends or
     * fails.
     */
    boolean ready;
    private ArrayList pending;

    public TaskQueue(AdFrameView adview) {
        adView = adview;
        ready = false;
        reset();
    }

    protected final void reset() {
        pending = new ArrayList();
        ready = false;
    }

    public final void enqueue(LoadTask loadtask) {
        pending.add(loadtask);
    }

    public final void onTaskFinished(boolean succeeded) {
        // A failure discards all pending tasks, so later steps that depend on this one never run.
        if (!succeeded)
            reset();
        else if (!runNext())
            ready = false;
    }

    public final boolean runNext() {
        boolean started = false;
        if (pending.size() != 0) {
            LoadTask loadtask = (LoadTask) pending.remove(0);
            Void params[] = new Void[0];
            loadtask.execute(params);
            started = true;
        }
        return started;
    }
}

/*
 * Base class for the steps of an ad load. Each subclass does its work in doWork(), and the result
 * decides whether the queue moves on.
 */
package app.adview.core;

import android.os.AsyncTask;

class LoadTask extends AsyncTask
{
    final AdFrameView adView;
    private TaskQueue taskQueue;

    public LoadTask(AdFrameView adview, TaskQueue taskqueue)
    {
        adView = adview;
        taskQueue = taskqueue;
    }

    protected boolean doWork()
    {
        return true;
    }

    @Override
    protected Object doInBackground( Object params[] )
    {
        // The result goes back to the queue while still on the worker thread: true starts the next
        // task, and false drops the rest.
        boolean succeeded = doWork();
        taskQueue.onTaskFinished(succeeded);
        return null;
    }


}

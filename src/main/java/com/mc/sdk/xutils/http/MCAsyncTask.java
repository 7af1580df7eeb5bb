/*
 * Small replacement for AsyncTask. asyncExecute runs onPreExecute at once on the caller's thread,
 * then runs doInBackground on a shared pool, then posts its String result to onPostExecute on the
 * main looper. Subclasses override these hooks.
 */
package com.mc.sdk.xutils.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread between onPreExecute (on the calling thread) and
 * onPostExecute (on the main thread).
 */
public abstract class MCAsyncTask {

    /**
     * Shared by every task: a cached pool that starts new threads as needed and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so onPostExecute runs on the main thread whatever thread built the
     * task.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected void onPreExecute() {
    }

    protected abstract String doInBackground(String... params);

    protected void onPostExecute(String result) {
    }

    protected void onCancelled() {
    }

    public void asyncExecute(final String... params) {
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, the worker runnable ends and onPostExecute is never
                // posted.
                final String result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}

package com.garnenex.common.util;

/**
 * Measures elapsed time using {@link System#nanoTime()}.
 */
public class Stopwatch
{
    /**
     * Boxed so reset() can clear it; stop() unboxes it and relies on start() having set it.
     */
    private Long startNanos;

    private ElapsedTime elapsed;

    /**
     * Read without locking by isRunning(), so another thread may see a stale value.
     */
    protected boolean running = false;

    /**
     * Start the timer.
     */
    public synchronized void start()
    {
        if (running) { throw new IllegalStateException("Stopwatch already running"); }

        // A stopped watch must be reset first, so a finished measurement is never silently
        // overwritten.
        if (elapsed != null) { throw new IllegalStateException("Stopwatch needs to be reset before starting"); }

        startNanos = System.nanoTime();

        running = true;
    }

    /**
     * Stop the timer.
     */
    public synchronized void stop()
    {
        // Valid only between start() and stop(); calling twice throws rather than recording a
        // second interval.
        if (!running) { throw new IllegalStateException("Stopwatch not running"); }

        // Capture the elapsed time.
        elapsed = new ElapsedTime(System.nanoTime() - startNanos);

        running = false;
    }

    /**
     * Reset the timer.
     */
    public synchronized void reset()
    {
        // Returns to the never-started state from any state, including while running.
        running = false;
        startNanos = null;
        elapsed = null;
    }

    /**
     * Return whether the stopwatch is running.
     *
     * @return true if the stopwatch is running.
     */
    public boolean isRunning()
    {
        return running;
    }

    /**
     * Get the time elapsed.
     */
    public ElapsedTime getElapsedTime()
    {
        // Not synchronized; callers on other threads may miss a just-recorded result.
        if (elapsed != null) { return elapsed; }

        if (running) { throw new IllegalStateException("Stopwatch still running"); }

        throw new IllegalStateException("Stopwatch never started");
    }
}

package com.google.appinventor.components.runtime;

import android.os.Handler;
import android.os.Looper;

// Stands in for App Inventor's Clock, which no registry serves: enabled from creation, it fires
// Timer every interval (1000 ms until set) on the main looper.
public class Clock implements Component, Runnable
{
    private final Form container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval;

    public Clock(Form container)
    {
        this.container = container;
        TimerInterval(1000);
    }

    // Also starts the count again.
    public void TimerInterval(int interval)
    {
        this.interval = interval;
        handler.removeCallbacks(this);
        handler.postDelayed(this, interval);
    }

    @Override
    public void run()
    {
        handler.postDelayed(this, interval);
        container.dispatch(this, "Timer");
    }
}

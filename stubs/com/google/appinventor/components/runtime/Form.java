package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;

// Stands in for App Inventor's Form, which no registry serves: the screen as an Android activity
// that lays out the components' views and hands their events to the form's dispatchEvent.
public abstract class Form extends Activity implements Component
{
    LinearLayout layout;

    private final List<String[]> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
    }

    public abstract boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args);

    public void registerEvent(String componentName, String eventName)
    {
        events.add(new String[] {componentName, eventName});
    }

    // Offers the event under each name registered for it until one form handler takes it.
    public void dispatch(Component component, String eventName, Object... args)
    {
        for(String[] event : events)
            if(event[1].equals(eventName) && dispatchEvent(component, event[0], eventName, args))
                return;
    }

    public void Title(String title)
    {
        setTitle(title);
    }
}

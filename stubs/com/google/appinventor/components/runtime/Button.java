package com.google.appinventor.components.runtime;

// Stands in for App Inventor's Button, which no registry serves: an Android button in the form's
// layout whose click fires Click.
public class Button implements Component
{
    public final android.widget.Button view;

    public Button(Form container)
    {
        view = new android.widget.Button(container);
        view.setOnClickListener(v -> container.dispatch(this, "Click"));
        container.layout.addView(view);
    }

    public void Text(String text)
    {
        view.setText(text);
    }
}

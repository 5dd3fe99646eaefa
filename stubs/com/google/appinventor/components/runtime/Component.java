package com.google.appinventor.components.runtime;

// Stands in for App Inventor's Component, which no registry serves: what every component and
// the form are.
public interface Component
{
}

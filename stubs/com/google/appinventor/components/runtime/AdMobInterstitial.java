package com.google.appinventor.components.runtime;

import android.util.Log;

// A plain stand-in for App Inventor's AdMobInterstitial and the ad service behind it: loading
// fires AdLoaded at once, and showing only logs; it shows no ad.
public class AdMobInterstitial implements Component
{
    private final Form container;

    public AdMobInterstitial(Form container)
    {
        this.container = container;
    }

    public void LoadAd()
    {
        container.dispatch(this, "AdLoaded");
    }

    public void ShowAd()
    {
        Log.i("AdMobInterstitial", "ad shown");
    }
}

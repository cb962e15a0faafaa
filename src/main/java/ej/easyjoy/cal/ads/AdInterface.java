/*
 * Base type for ad event callbacks with no-op defaults, so a subclass overrides only the events it
 * needs; adLoaded returns false unless overridden.
 */
package ej.easyjoy.cal.ads;

import android.view.View;

public abstract class AdInterface {
    public boolean adLoaded() {
        return false;
    }

    public void adShow(boolean screenOnOff) {

    }

    public void adClick() {

    }

    public void adDismiss() {

    }

    public void adLoadFailed() {

    }

    public void returnBanner(View view) {

    }
}

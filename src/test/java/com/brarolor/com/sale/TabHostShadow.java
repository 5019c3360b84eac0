package com.brarolor.com.sale;

import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's TabHost shadow looks the TabWidget up in the activity, so a tab host inside a
 * fragment's view that is not attached yet gets none; a device returns the one setup() found.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {
    @RealObject
    private TabHost tabHost;

    @Implementation
    protected TabWidget getTabWidget() {
        return ReflectionHelpers.getField(tabHost, "mTabWidget");
    }
}

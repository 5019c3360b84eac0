package com.brarolor.com.sale;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code, as on a device. Robolectric's shadows keep the
 * tabs to themselves: they add each tab's indicator to the host instead of its TabWidget, where
 * it lies over the tab's content, and look the TabWidget up in the activity, so a tab host inside
 * a fragment's view that is not attached yet gets none.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}

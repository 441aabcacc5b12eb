/*
 * Stand-in for android-commons' Views helper, which no registry here serves: find looks a view up
 * by id inside another.
 */
package com.alexvasilkov.android.commons.utils;

import android.view.View;

public class Views {

    public static View find(View parent, int id) {
        return parent.findViewById(id);
    }
}

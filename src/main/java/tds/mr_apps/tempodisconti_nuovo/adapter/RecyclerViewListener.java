/*
 * Callbacks that adapters use to report taps and long presses with untyped arguments.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.view.View;

public interface RecyclerViewListener {
    void onItemSelected (Object ... params);
    boolean onLongItemPressed (View view, Object ... params);
}

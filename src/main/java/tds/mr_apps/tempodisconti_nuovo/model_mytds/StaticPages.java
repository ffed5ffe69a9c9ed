/*
 * Holds one entry of a static-pages list: a title, a URL, an Intent to launch and a divider flag.
 * Each has a plain getter and setter, and there is no constructor besides the default.
 */
package tds.mr_apps.tempodisconti_nuovo.model_mytds;

import android.content.Intent;

public class StaticPages {
    //Oggetto pagine statiche
    Intent action;
    String title;
    String url;
    /**
     * When true, the entry is flagged as a divider rather than a page.
     */
    boolean divider;

    public Intent getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDivider() {
        return divider;
    }

    public void setAction(Intent action) {
        this.action = action;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

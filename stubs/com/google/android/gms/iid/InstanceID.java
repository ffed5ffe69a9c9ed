// Stand-in for Google Play services' com.google.android.gms.iid.InstanceID (GCM, not served): the
// token call the app makes to register for push. Each install keeps one random id of its own (in
// the preferences file "com.google.android.gms.iid"); getToken gives a token made from that id, the
// sender and the scope, the same one on every call, and refuses the main thread as the real one does.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String id;
        synchronized (InstanceID.class) {
            id = preferences.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("id", id).commit();
            }
        }
        return id.substring(0, 11) + ":" + scope + "-" + Integer.toHexString((authorizedEntity + id).hashCode());
    }
}

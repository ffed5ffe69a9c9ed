// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (only the member the app calls). The
// chosen logging behaviours decide what the stand-ins write to the log.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public class FacebookSdk {
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            return loggingBehaviors.contains(behavior);
        }
    }
}

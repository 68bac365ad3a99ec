// Stand-in for the OneSignal push-notification SDK (not served by any registry here): only the
// subscription state the app reads. The player id is a random UUID made on first use, kept for the process.
package com.onesignal;

import java.util.UUID;

public class OneSignal {

    private static final PermissionSubscriptionState STATE = new PermissionSubscriptionState();

    public static PermissionSubscriptionState getPermissionSubscriptionState() {
        return STATE;
    }

    public static class PermissionSubscriptionState {
        private final SubscriptionStatus subscriptionStatus = new SubscriptionStatus();

        public SubscriptionStatus getSubscriptionStatus() {
            return subscriptionStatus;
        }
    }

    public static class SubscriptionStatus {
        private final String userId = UUID.randomUUID().toString();

        public String getUserId() {
            return userId;
        }
    }
}

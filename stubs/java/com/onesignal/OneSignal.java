// Stand-in for the OneSignal push SDK (not served by any registry): init() registers the
// notification-opened handler where the push service would hand it an opened notification.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static br notificationOpenedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private br openedHandler;

        /** Sets the handler for opened notifications. */
        public Builder a(br handler) {
            this.openedHandler = handler;
            return this;
        }

        /** Whether to filter other services' notifications. */
        public Builder a(boolean filter) {
            return this;
        }

        public void init() {
            notificationOpenedHandler = openedHandler;
        }
    }
}

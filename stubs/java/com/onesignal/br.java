// Stand-in for the OneSignal push SDK: the handler of an opened notification.
package com.onesignal;

public interface br {
    void a(aq result);
}

// Stand-in for the OneSignal push SDK: an opened notification (a), its payload (d) with the
// launch URL (i) and the body (e).
package com.onesignal;

public class aq {
    public Notification a = new Notification();

    public static class Notification {
        public Payload d = new Payload();
    }

    public static class Payload {
        public String i;
        public String e;
    }
}

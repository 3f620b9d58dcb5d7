// Stand-in for the OneSignal push SDK: an opened notification, with the launch URL of its payload.
package com.onesignal;

public class OSNotificationOpenResult {
    public Notification notification = new Notification();

    public static class Notification {
        public Payload payload = new Payload();
    }

    public static class Payload {
        public String launchURL;
    }
}

// Stand-in for Google's ad SDK: the ad listener (a: loaded, a(int): failed, c: closed).
package com.google.android.gms.ads;

public class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }
}

// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core / facebook-login): only
// the members the app calls. There is no Facebook service behind it: a login ends in onError, no
// access token is ever current and a Graph request completes without data.
package com.facebook;

public class GraphResponse {
}

// Stand-in for Firebase Analytics, which Maven Central does not serve: only a field type in the app.
package com.google.firebase.analytics;

public class FirebaseAnalytics {
}

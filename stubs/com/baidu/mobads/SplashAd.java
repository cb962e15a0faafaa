// Stand-in for the Baidu ad SDK (com.baidu.mobads), which is not served by any registry: the splash ad,
// only a field type in the app.
package com.baidu.mobads;

public class SplashAd {
}

// Stand-in for the Tencent ad SDK (com.qq.e), which is not served by any registry: banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}

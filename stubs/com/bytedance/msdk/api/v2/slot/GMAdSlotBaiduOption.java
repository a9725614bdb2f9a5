// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): Baidu options of a slot (none are read).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBaiduOption {
    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}

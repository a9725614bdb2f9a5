// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): GDT options of a slot (none are read).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotGDTOption {
    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}

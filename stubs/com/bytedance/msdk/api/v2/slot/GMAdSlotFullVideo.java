// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): the slot a custom full-screen video adapter loads.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotFullVideo {
}

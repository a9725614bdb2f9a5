// Stand-in for the Mbridge SDK (not served by any registry): a frame of ads (never loaded by the stand-in).
package com.mbridge.msdk.out;

public class Frame {
}

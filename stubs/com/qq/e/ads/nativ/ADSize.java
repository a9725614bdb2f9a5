// Stand-in for the Tencent GDT (Youlianghui) ad SDK (not served by any registry): requested express ad size
// in dp; the placeholder ignores it and fills the width its parent gives.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}

// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): a native request; style 1 asks for express (template) ads.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    private int styleType;
    private int width;
    private int height;
    private int adCount = 1;

    public int getAdStyleType() {
        return styleType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final GMAdSlotNative slot = new GMAdSlotNative();

        public Builder setAdStyleType(int styleType) {
            slot.styleType = styleType;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /**
         * In this stub, this option and the three setters after it are dropped, whereas GroMore's
         * builder sends them with the request.
         */
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        public Builder setBidNotify(boolean notify) {
            return this;
        }

        public GMAdSlotNative build() {
            return slot;
        }
    }
}

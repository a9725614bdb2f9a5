// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): a splash request (the settings are not read).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setSplashButtonType(int type) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        /**
         * Settings are dropped in this stub; GroMore's builder keeps them.
         */
        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}

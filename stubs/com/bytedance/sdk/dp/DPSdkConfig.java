// Stand-in for the ByteDance DP content SDK (not served by any registry): init settings and the init listener.
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    private InitListener initListener;

    /**
     * Always false in this stub; the DP SDK's config reports its debug setting.
     */
    public boolean isDebug() {
        return false;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public interface InitListener {
        void onInitComplete(boolean success);
    }

    public static class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder initListener(InitListener listener) {
            config.initListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}

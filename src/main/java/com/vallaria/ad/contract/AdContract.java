package com.vallaria.ad.contract;

/**
 * The ad config fetch's answer to its caller.
 */
public interface AdContract {

    interface View {
        void onAdSuccess();

        /**
         * The failure path of the config fetch; msg holds the reason.
         */
        void onAdFail(String msg);
    }
}

/*
 * Single callback, run once the backend has accepted a posted upload.
 */
package com.vallaria.ad.main;

public interface IUpdateView {

    void success();
}

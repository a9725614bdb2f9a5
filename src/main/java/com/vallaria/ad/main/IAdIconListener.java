/*
 * Marker listener type for icon ads; it declares no callbacks.
 */
package com.vallaria.ad.main;

public interface IAdIconListener {
}

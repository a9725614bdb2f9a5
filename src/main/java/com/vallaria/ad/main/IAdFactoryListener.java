/*
 * Hands a source factory over for a place id, optionally with a position type.
 */
package com.vallaria.ad.main;

public interface IAdFactoryListener {

    void onAdFactory(IAdFactory_ iAdFactory_, String placeId);

    void onAdFactory(IAdFactory_ iAdFactory_, String placeId, int positionType);
}

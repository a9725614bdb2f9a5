package com.vallaria.ad.main;

/**
 * An IAdFactoryListener that ignores the position type.
 */
public abstract class AdFactoryListener implements IAdFactoryListener {

    /**
     * Subclasses implement only the two-argument overload; positionType is dropped here.
     */
    @Override
    public void onAdFactory(IAdFactory_ iAdFactory_, String placeId, int positionType) {
        onAdFactory(iAdFactory_, placeId);
    }
}

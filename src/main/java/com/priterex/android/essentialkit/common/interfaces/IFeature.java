package com.priterex.android.essentialkit.common.interfaces;

/**
 * A feature of the kit that the host app calls.
 */
public interface IFeature {
    /**
     * The example prints this name as the prefix of each message.
     */
    String getFeatureName();
}

/*
 * Registers the app's Glide module for Glide's annotation processor.
 */
package com.neusoft.denza.model;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GlideTool extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide from scanning the manifest for further modules.
        return false;
    }
}

package com.neusoft.denza.bean;

import com.bumptech.glide.module.AppGlideModule;

public class GlideTool extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}

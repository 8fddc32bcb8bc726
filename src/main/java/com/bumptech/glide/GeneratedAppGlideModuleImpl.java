/*
 * Forwards every module hook to one MyAppGlideModule, made when this object is built. The options,
 * registered components and manifest-parsing choice are therefore exactly what that module
 * decides. Glide asks for the request manager factory when it sets up its RequestManagerRetriever.
 * Each lifecycle owner then gets an ImageRequestManager instead of a plain RequestManager.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import co.privoza.android.utils.ImageRequestManager;
import co.privoza.android.utils.MyAppGlideModule;

/**
 * The class Glide's annotation processor writes for the app's AppGlideModule (Glide loads it by
 * name): it hands Glide the app module and builds ImageRequestManager as the request manager.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    /**
     * Package-private with no arguments, as needed when Glide creates the class by name.
     */
    GeneratedAppGlideModuleImpl() {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // When this returns true, Glide also reads modules declared in the manifest, in addition
        // to this one.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // The four arguments are passed through unchanged, so ImageRequestManager is built
                // exactly as Glide would build its own request manager.
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}

/*
 * Extends Glide's AppGlideModule without overriding any of its configuration methods.
 */
package co.privoza.android.utils;

public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

}

/*
 * Returns Glide's request manager for a context or support fragment, cast to ImageRequestManager;
 * a plain RequestManager from Glide would make the cast throw.
 */
package co.privoza.android.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper
{
    public static ImageRequestManager withContext(Context context )
    {
        return (ImageRequestManager) Glide.with(context);
    }

    public static ImageRequestManager withFragment(android.support.v4.app.Fragment fragment)
    {
        return (ImageRequestManager) Glide.with(fragment);
    }
}

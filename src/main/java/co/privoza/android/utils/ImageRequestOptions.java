/*
 * RequestOptions subclass whose overrides each call the base method and cast the result. This
 * keeps chained option calls at the ImageRequestOptions type that ImageRequestBuilder and
 * ImageRequestManager test for. The casts hold because the base methods return the same options
 * object, or a clone of it, and cloning keeps the runtime class. Every override is final, and so
 * is the class.
 */
package co.privoza.android.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {


    @Override
    public final ImageRequestOptions clone() {
        // Cloning keeps the runtime class, so the clone casts back without error.
        return (ImageRequestOptions) super.clone();
    }


    @Override
    public final ImageRequestOptions sizeMultiplier( float sizeMultiplier )
    {
        return (ImageRequestOptions) super.sizeMultiplier( sizeMultiplier );
    }


    @Override
    public final ImageRequestOptions override( int overrideSize )
    {
        // A single size applies to both dimensions, so override(300) equals override(300, 300).
        return (ImageRequestOptions) super.override( overrideSize );
    }


    @Override
    public final ImageRequestOptions override( int overrideWidth, int overrideHeight )
    {
        // Width and height are in pixels for the decoded target and are used instead of the view's
        // size.
        return (ImageRequestOptions) super.override( overrideWidth, overrideHeight );
    }


    @Override
    public final ImageRequestOptions fallback( Drawable fallback )
    {
        return (ImageRequestOptions) super.fallback( fallback );
    }


    @Override
    public final ImageRequestOptions priority( Priority priority )
    {
        return (ImageRequestOptions) super.priority( priority );
    }


    @Override
    public final ImageRequestOptions signature( Key key )
    {
        return (ImageRequestOptions) super.signature( key );
    }


    @Override
    public final <T> ImageRequestOptions set( Option<T> option, T value )
    {
        // Generic option setter, where the value type must match the Option's type parameter.
        return (ImageRequestOptions) super.set( option, value );
    }


    @Override
    public final ImageRequestOptions diskCacheStrategy( DiskCacheStrategy strategy )
    {
        return (ImageRequestOptions) super.diskCacheStrategy( strategy );
    }


    @Override
    public final ImageRequestOptions transform( Transformation<Bitmap> transformation )
    {
        return (ImageRequestOptions) super.transform( transformation );
    }


    @Override
    public final ImageRequestOptions downsample( DownsampleStrategy strategy )
    {
        return (ImageRequestOptions) super.downsample( strategy );
    }


    @Override
    public final ImageRequestOptions apply( RequestOptions options )
    {
        // Copies the options set on the argument onto this object and returns it, cast.
        // ImageRequestBuilder and ImageRequestManager rely on this to turn plain options into
        // ImageRequestOptions.
        return (ImageRequestOptions) super.apply( options );
    }


    @Override
    public final ImageRequestOptions decode( Class<?> clazz )
    {
        return (ImageRequestOptions) super.decode( clazz );
    }


    @Override
    public final ImageRequestOptions skipMemoryCache( boolean value )
    {
        // Passing true keeps results out of the memory cache, while disk caching is controlled by
        // diskCacheStrategy.
        return (ImageRequestOptions) super.skipMemoryCache( value );
    }

    @Override
    public final ImageRequestOptions centerCrop()
    {
        // Narrowed like the others, so a chain such as override(100).centerCrop() still yields
        // ImageRequestOptions.
        return (ImageRequestOptions) super.centerCrop();
    }

    @Override
    public final ImageRequestOptions placeholder( int resourceId )
    {
        return (ImageRequestOptions) super.placeholder( resourceId );
    }

    @Override
    public final ImageRequestOptions placeholder( Drawable placeholder )
    {
        return (ImageRequestOptions) super.placeholder( placeholder );
    }


    @Override
    public final ImageRequestOptions useAnimationPool( boolean value )
    {
        return (ImageRequestOptions) super.useAnimationPool( value );
    }


    @Override
    public final ImageRequestOptions fitCenter()
    {
        return (ImageRequestOptions) super.fitCenter();
    }


    @Override
    public final ImageRequestOptions centerInside()
    {
        return (ImageRequestOptions) super.centerInside();
    }


    @Override
    public final ImageRequestOptions circleCrop()
    {
        return (ImageRequestOptions) super.circleCrop();
    }


    @Override
    public final ImageRequestOptions dontTransform()
    {
        // Clears any transformation set earlier on these options.
        return (ImageRequestOptions) super.dontTransform();
    }
}

package co.privoza.android.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {


    @Override
    public final ImageRequestOptions l() {
        return (ImageRequestOptions) super.l();
    }


    @Override
    public final ImageRequestOptions sizeMultiplier( float sizeMultiplier )
    {
        return (ImageRequestOptions) super.sizeMultiplier( sizeMultiplier );
    }


    @Override
    public final ImageRequestOptions d( int overrideSize )
    {
        return (ImageRequestOptions) super.d( overrideSize );
    }


    @Override
    public final ImageRequestOptions override( int overrideWidth, int overrideHeight )
    {
        return (ImageRequestOptions) super.override( overrideWidth, overrideHeight );
    }


    @Override
    public final ImageRequestOptions d( Drawable fallback )
    {
        return (ImageRequestOptions) super.d( fallback );
    }


    @Override
    public final ImageRequestOptions priority( Priority priority )
    {
        return (ImageRequestOptions) super.priority( priority );
    }


    @Override
    public final ImageRequestOptions b( com.bumptech.glide.load.c key )
    {
        return (ImageRequestOptions) super.b( key );
    }


    @Override
    public final <T> ImageRequestOptions set( Option<T> option, T value )
    {
        return (ImageRequestOptions) super.set( option, value );
    }


    @Override
    public final ImageRequestOptions diskCacheStrategy( DiskCacheStrategy strategy )
    {
        return (ImageRequestOptions) super.diskCacheStrategy( strategy );
    }


    @Override
    public final ImageRequestOptions b( Transformation<Bitmap> transformation )
    {
        return (ImageRequestOptions) super.b( transformation );
    }


    @Override
    public final ImageRequestOptions downsample( DownsampleStrategy strategy )
    {
        return (ImageRequestOptions) super.downsample( strategy );
    }


    @Override
    public final ImageRequestOptions apply( RequestOptions options )
    {
        return (ImageRequestOptions) super.apply( options );
    }


    @Override
    public final ImageRequestOptions decode( Class<?> clazz )
    {
        return (ImageRequestOptions) super.decode( clazz );
    }


    @Override
    public final ImageRequestOptions d( boolean value )
    {
        return (ImageRequestOptions) super.d( value );
    }

    @Override
    public final ImageRequestOptions k()
    {
        return (ImageRequestOptions) super.k();
    }

    @Override
    public final ImageRequestOptions c( int resourceId )
    {
        return (ImageRequestOptions) super.c( resourceId );
    }

    @Override
    public final ImageRequestOptions c( Drawable placeholder )
    {
        return (ImageRequestOptions) super.c( placeholder );
    }


    @Override
    public final ImageRequestOptions c( boolean value )
    {
        return (ImageRequestOptions) super.c( value );
    }


    @Override
    public final ImageRequestOptions j()
    {
        return (ImageRequestOptions) super.j();
    }


    @Override
    public final ImageRequestOptions i()
    {
        return (ImageRequestOptions) super.i();
    }


    @Override
    public final ImageRequestOptions h()
    {
        return (ImageRequestOptions) super.h();
    }


    @Override
    public final ImageRequestOptions g()
    {
        return (ImageRequestOptions) super.g();
    }


    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return l();
    }
}

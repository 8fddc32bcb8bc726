/*
 * Glide request builder whose overrides narrow each return type to ImageRequestBuilder, so a chain
 * of load and option calls keeps access to the extra setters. Every option setter follows the same
 * steps. It takes the builder's mutable options and reuses them if they are already
 * ImageRequestOptions, or else copies the current requestOptions into a new ImageRequestOptions.
 * It then applies one option and stores the result back in requestOptions.
 */
package co.privoza.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {


    /**
     * The constructor is package-private, so only code in this package, such as
     * ImageRequestManager.as, creates builders.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context )
    {
        super( glide, requestManager, transcodeClass, context );
    }


    @Override
    public ImageRequestBuilder<TranscodeType> clone()
    {
        // Object cloning keeps the runtime class, so the cast back to ImageRequestBuilder holds.
        return (ImageRequestBuilder) super.clone();
    };

    public ImageRequestBuilder<TranscodeType> setOverrideSize(int size) {

        ImageRequestOptions imageRequestOptions;
        // The instanceof test is what permits the cast on the next line. Any other RequestOptions
        // is copied with apply instead, so the overrides that return ImageRequestOptions can still
        // be used.
        if(getMutableOptions() instanceof ImageRequestOptions)
            imageRequestOptions = ((ImageRequestOptions)getMutableOptions());
        else
            imageRequestOptions = new ImageRequestOptions().apply(requestOptions);

        // Overriding with a single size sets width and height alike, so setOverrideSize(200) asks
        // for a 200 by 200 target. Assigning back to requestOptions is needed because the option
        // call may return a clone rather than the same object.
        requestOptions = imageRequestOptions.override(size);
        return this;
    }

    public ImageRequestBuilder<TranscodeType> setFallback(Drawable drawable) {
        ImageRequestOptions imageRequestOptions;
        if(getMutableOptions() instanceof ImageRequestOptions)
            imageRequestOptions = ((ImageRequestOptions)getMutableOptions());
        else
            imageRequestOptions = new ImageRequestOptions().apply(requestOptions);

        // A null drawable is passed on as it is. Glide shows the fallback when the model given to
        // load is null.
        requestOptions = imageRequestOptions.fallback(drawable);

        return this;
    }

    public ImageRequestBuilder<TranscodeType> setDiskCacheStrategy(DiskCacheStrategy strategy) {
        ImageRequestOptions imageRequestOptions;
        if(getMutableOptions() instanceof ImageRequestOptions)
            imageRequestOptions = ((ImageRequestOptions)getMutableOptions());
        else
            imageRequestOptions = new ImageRequestOptions().apply(requestOptions);

        requestOptions = imageRequestOptions.diskCacheStrategy(strategy);

        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> apply(RequestOptions requestOptions )
    {
        return (ImageRequestBuilder) super.apply( requestOptions );
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(File file)
    {
        // Each load override only narrows the return type; the cast holds because the base load
        // returns this same builder.
        return (ImageRequestBuilder) super.load( file );
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> load(Integer resourceId )
    {
        return (ImageRequestBuilder) super.load( resourceId );
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> load(Object model )
    {
        return (ImageRequestBuilder) super.load( model );
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> load(String string )
    {
        return (ImageRequestBuilder) super.load( string );
    }



    public ImageRequestBuilder<TranscodeType> setUseAnimation( boolean value )
    {
        ImageRequestOptions imageRequestOptions;
        if(getMutableOptions() instanceof ImageRequestOptions)
            imageRequestOptions = ((ImageRequestOptions)getMutableOptions());
        else
            imageRequestOptions = new ImageRequestOptions().apply(requestOptions);

        requestOptions = imageRequestOptions.useAnimationPool(value);
        return this;
    }

    public ImageRequestBuilder<TranscodeType> setPlaceholderRes( int resourceId )
    {
        ImageRequestOptions imageRequestOptions;
        if(getMutableOptions() instanceof ImageRequestOptions)
            imageRequestOptions = ((ImageRequestOptions)getMutableOptions());
        else
            imageRequestOptions = new ImageRequestOptions().apply(requestOptions);

        requestOptions = imageRequestOptions.placeholder(resourceId);
        return this;
    }

    public ImageRequestBuilder<TranscodeType> setPlaceholder(Drawable drawable)
    {
        ImageRequestOptions imageRequestOptions;
        if(getMutableOptions() instanceof ImageRequestOptions)
            imageRequestOptions = ((ImageRequestOptions)getMutableOptions());
        else
            imageRequestOptions = new ImageRequestOptions().apply(requestOptions);

        requestOptions = imageRequestOptions.placeholder(drawable);
        return this;
    }

    /**
     * Same as setDiskCacheStrategy, under the name used in Glide's option API.
     */
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy)
    {
        return setDiskCacheStrategy(strategy);
    }

    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skip)
    {
        ImageRequestOptions imageRequestOptions;
        if(getMutableOptions() instanceof ImageRequestOptions)
            imageRequestOptions = ((ImageRequestOptions)getMutableOptions());
        else
            imageRequestOptions = new ImageRequestOptions().apply(requestOptions);

        // Passing true keeps this load out of Glide's in-memory cache, while the disk cache is set
        // separately.
        requestOptions = imageRequestOptions.skipMemoryCache(skip);
        return this;
    }

    /**
     * Same as setPlaceholderRes.
     */
    public ImageRequestBuilder<TranscodeType> placeholder(int resourceId)
    {
        return setPlaceholderRes(resourceId);
    }

    public ImageRequestBuilder<TranscodeType> error(int resourceId)
    {
        ImageRequestOptions imageRequestOptions;
        if(getMutableOptions() instanceof ImageRequestOptions)
            imageRequestOptions = ((ImageRequestOptions)getMutableOptions());
        else
            imageRequestOptions = new ImageRequestOptions().apply(requestOptions);

        // The error resource is shown when the load fails, in place of the placeholder.
        requestOptions = imageRequestOptions.error(resourceId);
        return this;
    }
}

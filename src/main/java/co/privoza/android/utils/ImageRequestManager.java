/*
 * Glide request manager that makes every builder it hands out an ImageRequestBuilder and every
 * default option set an ImageRequestOptions. Its as override is the one place builders are
 * created. asBitmap, asDrawable and each load go through the base methods, which reach as, so
 * their casts to ImageRequestBuilder hold.
 */
package co.privoza.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context ) {
        super(glide,lifecycle, treeNode,context);
    }


    @Override
    public ImageRequestBuilder<Bitmap> asBitmap()
    {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> load( File file )
    {
        return (ImageRequestBuilder<Drawable>) super.load( file );
    }

    @Override
    public ImageRequestBuilder<Drawable> load( Integer resourceId )
    {
        return (ImageRequestBuilder<Drawable>) super.load( resourceId );
    }

    @Override
    public ImageRequestBuilder<Drawable> load( String url )
    {
        return (ImageRequestBuilder<Drawable>) super.load( url );
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as( Class<ResourceType> resourceClass )
    {
        // Passes this manager's glide and context, so the builder is bound to this manager.
        return new ImageRequestBuilder<ResourceType>( this.glide,this, resourceClass, this.context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options that arrive as plain RequestOptions are copied into a new ImageRequestOptions
        // before they are stored, so builders receive defaults their setters can cast.
        if(!(options instanceof ImageRequestOptions)) {
            options = new ImageRequestOptions().apply(options);
        }
        super.setRequestOptions(options);
    }

    @Override public ImageRequestBuilder<Drawable> asDrawable()
    {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }
}

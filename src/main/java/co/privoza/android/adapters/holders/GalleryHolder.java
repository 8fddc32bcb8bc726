/*
 * Shows one gallery thumbnail: bind loads the image file at the item's path into the row's
 * ImageView through GlideHelper, and makes a tap on the image report the bound position to the
 * listener.
 */
package co.privoza.android.adapters.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import co.privoza.android.R;
import co.privoza.android.adapters.GalleryAdapter;
import co.privoza.android.model.GalleryImage;
import co.privoza.android.utils.GlideHelper;

import java.io.File;

public class GalleryHolder extends RecyclerView.ViewHolder {

  private ImageView imageView;
  private Context context;


  public GalleryHolder(View itemView) {
    super(itemView);
    context = itemView.getContext();
    imageView = itemView.findViewById(R.id.item_gallery_img_gallery);
  }

  /**
   * Each bind replaces the click listener, so a tap reports the position from the latest bind; a
   * null listener makes taps do nothing.
   */
  public void bind(final GalleryAdapter.GalleryClickListener listener, final int position, final GalleryImage image){
    File file = new File(image.getPath());
    GlideHelper.withContext(context).load(file).into(imageView);

    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(listener != null){
          listener.onItemClick(position);
        }
      }
    });
  }
}

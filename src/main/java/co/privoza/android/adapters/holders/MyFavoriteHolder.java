/*
 * Binds one swipeable favorite place row: the surface shows image, name, voice count and distance
 * from the current location, and bottomLayout is attached as the drag view for the row's right
 * edge. Image taps and remove taps both go to the FavoriteListener with the position and place
 * captured at bind time.
 */
package co.privoza.android.adapters.holders;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.privoza.android.R;
import co.privoza.android.adapters.FavoriteAdapter;
import co.privoza.android.audio.LocationTracker;
import co.privoza.android.component.FontTextView;
import co.privoza.android.model.Place;
import co.privoza.android.utils.GlideHelper;

import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Locale;

public class MyFavoriteHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_my_favorite_swipe) protected SwipeLayout swipeLayout;
    @BindView(R.id.item_my_favorite_content_bottom) protected RelativeLayout bottomLayout;
    @BindView(R.id.item_my_favorite_content_surface) protected RelativeLayout surfaceLayout;
    @BindView(R.id.item_my_favorite_btn_remove) protected ImageView btnRemove;
    @BindView(R.id.item_my_favorite_img_city) protected RoundedImageView imgCity;
    @BindView(R.id.item_my_favorite_txt_title) protected FontTextView txtTitle;
    @BindView(R.id.item_my_favorite_txt_voi_count) protected FontTextView txtVoiCount;
    @BindView(R.id.item_my_favorite_txt_distance) protected FontTextView txtDistance;

    private Context context = null;

    public MyFavoriteHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindFavorite(final int position, final Place place, final FavoriteAdapter.FavoriteListener listener, Location currentLoc) {
        // LayDown mode with bottomLayout added on the right drag edge; this setup runs again on
        // every bind of the holder.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right,bottomLayout);

        GlideHelper.withContext(context)
                .load(place.getImageLink())
                .placeholder(R.drawable.placeholder_voi_dikdortgen)
                .error(R.drawable.placeholder_voi_dikdortgen)
                .into(imgCity);
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            txtTitle.setText(place.getNameTr());
        } else {
            txtTitle.setText(place.getNameEn());
        }

        // The count is joined with the localized all-languages label, so a voice count of 12 gives
        // 12 Voi followed by that label in parentheses.
        txtVoiCount.setText(place.getVoiceCount() + " Voi (" + this.itemView.getResources().getString(R.string.all_languages) + ")");

        // Without a current location the distance falls back to a fixed not-known string. With
        // one, the place's coordinates go into a Location so LocationTracker.formatDistanceKm can
        // format the gap, and km is appended.
        if (currentLoc != null) {
            Location placeLoc = new Location("Point A");
            placeLoc.setLatitude(place.getLatitude());
            placeLoc.setLongitude(place.getLongitude());
            String distanceKm = LocationTracker.formatDistanceKm(placeLoc, currentLoc);
            txtDistance.setText(distanceKm + " km");
        } else {
            txtDistance.setText(R.string.not_known_distance);
        }
        // Only the image, not the whole row, opens the place; taps with a null listener do
        // nothing.
        imgCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlaceClick(position, place);
                }
            }
        });
        // The remove tap uses the same bind-time position and place as the image tap and is also
        // skipped when listener is null.
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onFavoriteRemove(position, place);
            }
        });
}
}

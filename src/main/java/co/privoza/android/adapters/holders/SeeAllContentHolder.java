/*
 * Fills one place row. bind loads the place image with a placeholder, picks the Turkish or English
 * name by device language, shows the voice count and the distance from a given location, and
 * routes taps on the row container to a favorite listener with the row index and place.
 */
package co.privoza.android.adapters.holders;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.privoza.android.R;
import co.privoza.android.adapters.FavoriteAdapter;
import co.privoza.android.audio.LocationTracker;
import co.privoza.android.component.FontTextView;
import co.privoza.android.model.Place;
import co.privoza.android.utils.GlideHelper;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Locale;

public class SeeAllContentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_see_all_content_container)
    protected RelativeLayout container;
    @BindView(R.id.item_see_all_content_img_city)
    protected RoundedImageView imgCity;
    @BindView(R.id.item_see_all_content_txt_title)
    protected FontTextView txtTitle;
    @BindView(R.id.item_see_all_content_txt_voi_count)
    protected FontTextView txtVoiCount;
    @BindView(R.id.item_see_all_content_txt_distance)
    protected FontTextView txtDistance;
    private Context context = null;

    public SeeAllContentHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bind(final int index, final Place place, final FavoriteAdapter.FavoriteListener listener, Location location) {

        // The same placeholder drawable shows while loading and if loading fails.
        GlideHelper.withContext(context).load(place.getImageLink()).
                placeholder(R.drawable.placeholder_voi_dikdortgen).
                error(R.drawable.placeholder_voi_dikdortgen).
                into(imgCity);

        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr"))
            txtTitle.setText(place.getNameTr());
        else
            txtTitle.setText(place.getNameEn());

        // For example, a count of 12 reads "12 Voi (" followed by the all_languages string and
        // ")".
        txtVoiCount.setText(place.getVoiceCount() + " Voi (" + itemView.getResources().getString(R.string.all_languages) + ")");

        // Without a current location a fixed string replaces the number; otherwise a Location is
        // built from the place's coordinates, and the provider name given to it only labels it.
        if (location != null) {
            Location placeLocation = new Location("Point A");
            placeLocation.setLatitude(place.getLatitude());
            placeLocation.setLongitude(place.getLongitude());
            String distance = LocationTracker.formatDistanceKm(placeLocation, location);
            txtDistance.setText(distance + " km");
        } else {
            txtDistance.setText(R.string.not_known_distance);
        }

        // Each bind replaces the listener, so the index and place reported are those of the latest
        // bind; a null listener makes taps do nothing.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlaceClick(index, place);
                }
            }
        });
    }
}

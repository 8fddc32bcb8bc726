package co.privoza.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.privoza.android.R;
import co.privoza.android.adapters.PlaceAdapter;
import co.privoza.android.component.FontTextView;
import co.privoza.android.model.Place;
import co.privoza.android.utils.GlideHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

/**
 * Row for one place, showing a type icon, a localized name and a location line.
 */
public class PlaceHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_place_content)
    protected RelativeLayout content;

    @BindView(R.id.item_place_iv_place_picture)
    protected CircleImageView ivPlacePicture;

    @BindView(R.id.item_place_txt_place_name)
    protected FontTextView txtPlaceName;

    @BindView(R.id.item_place_txt_location_name)
    protected FontTextView txtLocationName;

    private View itemView;

    public PlaceHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
    }

    public void bind(final int position, final Place place, final PlaceAdapter.PlaceClickListener listener) {
        Integer tagsIcon;

        // place.getType() must be non-null. Types other than these three codes, "country" among
        // them, show the annotation_country_city image.
        if (place.getType().equalsIgnoreCase("c47")) {
            tagsIcon = R.drawable.touristic;
            GlideHelper.withContext(itemView.getContext()).loadResourceId(tagsIcon).b(R.drawable.annotation_country_city).a(R.drawable.annotation_country_city).into(ivPlacePicture);
        } else if (place.getType().equalsIgnoreCase("c49")) {
            tagsIcon = R.drawable.museum;
            GlideHelper.withContext(itemView.getContext()).loadResourceId(tagsIcon).b(R.drawable.annotation_country_city).a(R.drawable.annotation_country_city).into(ivPlacePicture);
        } else if (place.getType().equalsIgnoreCase("c57")) {
            tagsIcon = R.drawable.nature;
            GlideHelper.withContext(itemView.getContext()).loadResourceId(tagsIcon).b(R.drawable.annotation_country_city).a(R.drawable.annotation_country_city).into(ivPlacePicture);
        } else {
            GlideHelper.withContext(itemView.getContext()).loadResourceId(R.drawable.annotation_country_city).b(R.drawable.annotation_country_city).a(R.drawable.annotation_country_city).into(ivPlacePicture);
        }

        // Only a "tr" device language shows Turkish names; every other language gets English.
        String appLanguage = Locale.getDefault().getLanguage();
        if (appLanguage.equalsIgnoreCase("tr")) {
            txtPlaceName.setText(place.getNameTr());
        } else {
            txtPlaceName.setText(place.getNameEn());
        }

        txtLocationName.setText("");

        if (!place.getType().equalsIgnoreCase("country")) {
            // When the city has no Turkish name, the plain city name string stands in and is
            // compared with the English place name.
            if (place.getCity().getNameTr() == null) {
                // A place whose name equals its city's name shows only the country. "Country /
                // City" appears only for places inside a different city.
                if (!place.getCityName().equalsIgnoreCase(place.getNameEn())) {
                    if (appLanguage.equalsIgnoreCase("tr")) {
                        txtLocationName.setText(place.getCountry().getNameTr() + " / " + place.getCityName());
                    } else {
                        txtLocationName.setText(place.getCountry().getNameEn() + " / " + place.getCityName());
                    }
                } else {
                    if (appLanguage.equalsIgnoreCase("tr")) {
                        txtLocationName.setText(place.getCountry().getNameTr());
                    } else {
                        txtLocationName.setText(place.getCountry().getNameEn());
                    }
                }
            } else {
                // In this branch the match is made on Turkish names for both languages.
                if (!place.getCity().getNameTr().equalsIgnoreCase(place.getNameTr())) {
                    if (appLanguage.equalsIgnoreCase("tr")) {
                        txtLocationName.setText(place.getCountry().getNameTr() + " / " + place.getCity().getNameTr());
                    } else {
                        txtLocationName.setText(place.getCountry().getNameEn() + " / " + place.getCity().getNameEn());
                    }
                } else {
                    if (appLanguage.equalsIgnoreCase("tr")) {
                        txtLocationName.setText(place.getCountry().getNameTr());
                    } else {
                        txtLocationName.setText(place.getCountry().getNameEn());
                    }
                }
            }
        } else {
            // Countries show the R.string.country text instead of a location path.
            txtLocationName.setText(itemView.getResources().getString(R.string.country));
        }

        // A new listener on each bind captures this row's position and place, so recycled rows
        // report the current item.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlaceClick(position, place);
                }
            }
        });
    }
}

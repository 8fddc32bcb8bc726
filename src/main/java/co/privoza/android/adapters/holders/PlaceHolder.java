/*
 * Binds one Place to a list row: a round icon chosen by the place's category, the name in Turkish
 * or English depending on the device language, and a location line built from the country and city
 * names. Each reuse of the row needs a new bind call, which overwrites every view and the click
 * listener.
 */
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

public class PlaceHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_place_content)
    protected RelativeLayout content;

    @BindView(R.id.item_place_iv_place_picture)
    protected CircleImageView ivPlacePicture;

    @BindView(R.id.item_place_txt_place_name)
    protected FontTextView txtPlaceName;

    @BindView(R.id.item_place_txt_location_name)
    protected FontTextView txtLocationName;

    /**
     * Shadows the superclass field of the same name and holds the same view. It supplies the
     * Context and Resources used for Glide and the country string.
     */
    private View itemView;

    public PlaceHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
    }

    public void bind(final int position, final Place place, final PlaceAdapter.PlaceClickListener listener) {
        // Only the three matched codes load a dedicated icon. The placeholder and error image are
        // the same fallback drawable in every branch.
        Integer tagsIcon;

        // place.getCategory() must be non-null. Types other than these three codes, "country" among
        // them, show the annotation_country_city image.
        if (place.getCategory().equalsIgnoreCase("c47")) {
            tagsIcon = R.drawable.touristic;
            GlideHelper.withContext(itemView.getContext()).load(tagsIcon).placeholder(R.drawable.annotation_country_city).error(R.drawable.annotation_country_city).into(ivPlacePicture);
        } else if (place.getCategory().equalsIgnoreCase("c49")) {
            tagsIcon = R.drawable.museum;
            GlideHelper.withContext(itemView.getContext()).load(tagsIcon).placeholder(R.drawable.annotation_country_city).error(R.drawable.annotation_country_city).into(ivPlacePicture);
        } else if (place.getCategory().equalsIgnoreCase("c57")) {
            tagsIcon = R.drawable.nature;
            GlideHelper.withContext(itemView.getContext()).load(tagsIcon).placeholder(R.drawable.annotation_country_city).error(R.drawable.annotation_country_city).into(ivPlacePicture);
        } else {
            GlideHelper.withContext(itemView.getContext()).load(R.drawable.annotation_country_city).placeholder(R.drawable.annotation_country_city).error(R.drawable.annotation_country_city).into(ivPlacePicture);
        }

        // Language code of the default locale, read on each bind. "tr" selects the Turkish names
        // here and below, and any other language selects the English ones.
        String appLanguage = Locale.getDefault().getLanguage();
        if (appLanguage.equalsIgnoreCase("tr")) {
            txtPlaceName.setText(place.getNameTr());
        } else {
            txtPlaceName.setText(place.getNameEn());
        }

        txtLocationName.setText("");

        // Rows whose category is "country" show the localised word from R.string.country instead
        // of a location path.
        if (!place.getCategory().equalsIgnoreCase("country")) {
            // When the city detail has no Turkish name, the English city name is compared with the
            // place's English name and shown in both languages. getCityDetail(),
            // getCountryDetail() and getCityNameEn() must be non-null on this path.
            if (place.getCityDetail().getNameTr() == null) {
                // A place named after its own city shows only the country. For city "Paris" and
                // place "Paris" the text is the country name alone, while place "Louvre" gives the
                // country name followed by " / Paris".
                if (!place.getCityNameEn().equalsIgnoreCase(place.getNameEn())) {
                    if (appLanguage.equalsIgnoreCase("tr")) {
                        txtLocationName.setText(place.getCountryDetail().getNameTr() + " / " + place.getCityNameEn());
                    } else {
                        txtLocationName.setText(place.getCountryDetail().getNameEn() + " / " + place.getCityNameEn());
                    }
                } else {
                    if (appLanguage.equalsIgnoreCase("tr")) {
                        txtLocationName.setText(place.getCountryDetail().getNameTr());
                    } else {
                        txtLocationName.setText(place.getCountryDetail().getNameEn());
                    }
                }
            } else {
                // Here the Turkish names decide whether the city is repeated, whatever the app
                // language; the city name shown then follows that language.
                if (!place.getCityDetail().getNameTr().equalsIgnoreCase(place.getNameTr())) {
                    if (appLanguage.equalsIgnoreCase("tr")) {
                        txtLocationName.setText(place.getCountryDetail().getNameTr() + " / " + place.getCityDetail().getNameTr());
                    } else {
                        txtLocationName.setText(place.getCountryDetail().getNameEn() + " / " + place.getCityDetail().getNameEn());
                    }
                } else {
                    if (appLanguage.equalsIgnoreCase("tr")) {
                        txtLocationName.setText(place.getCountryDetail().getNameTr());
                    } else {
                        txtLocationName.setText(place.getCountryDetail().getNameEn());
                    }
                }
            }
        } else {
            txtLocationName.setText(itemView.getResources().getString(R.string.country));
        }

        // Replaces the listener from any earlier bind. It reports the position and place captured
        // at this bind.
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

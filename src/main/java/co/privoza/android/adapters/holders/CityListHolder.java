/*
 * Binds one city row in a list: the holder finds its views through ButterKnife once, and bindCity
 * fills them for each Country passed in. The city and country names come from the Turkish fields
 * when the device language is Turkish and from the English fields otherwise, and a tap on the row
 * is forwarded to the adapter's listener.
 */
package co.privoza.android.adapters.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.privoza.android.R;
import co.privoza.android.adapters.CityListAdapter;
import co.privoza.android.component.FontTextView;
import co.privoza.android.model.Country;
import co.privoza.android.utils.GlideHelper;

import java.util.Locale;

public class CityListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_city_content) protected RelativeLayout content;
    @BindView(R.id.item_city_img_city) protected ImageView imgCity;
    @BindView(R.id.item_city_txt_city) protected FontTextView txtCity;
    @BindView(R.id.item_city_txt_country) protected FontTextView txtCountry;
    @BindView(R.id.item_city_txt_distance) protected FontTextView txtDistance;

    /**
     * Taken from the item view so the Glide request in bindCity uses that view's context.
     */
    private Context context;

    public CityListHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindCity(final int position, final Country city, final CityListAdapter.CityClickListener listener) {
        GlideHelper.withContext(context)
                .load(R.drawable.annotation_country_city)
                .into(imgCity);
        // Only the language code is compared, so every Turkish locale picks the Tr names;
        // getCountryDetail is dereferenced in both branches and must not return null.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            txtCity.setText(city.getNameTr());
            txtCountry.setText(city.getCountryDetail().getNameTr());
        } else {
            txtCity.setText(city.getNameEn());
            txtCountry.setText(city.getCountryDetail().getNameEn());
        }

        // Replaces any listener from an earlier bind; the tap reports the position captured at
        // bind time, and listener is called without a null check.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCityClick(position, city);
            }
        });
    }
}

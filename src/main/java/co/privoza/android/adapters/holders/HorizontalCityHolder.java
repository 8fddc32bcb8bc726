/*
 * Binds one card of a horizontal city strip: bindHorizontalCity loads the city's image, shows its
 * Turkish or English name by device language, and sends card taps to the strip's listener with the
 * bound position.
 */
package co.privoza.android.adapters.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.privoza.android.R;
import co.privoza.android.adapters.HorizontalCityAdapter;
import co.privoza.android.component.AutofitTextView;
import co.privoza.android.model.Country;
import co.privoza.android.utils.GlideHelper;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Locale;

public class HorizontalCityHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_city_horizontal_content) protected RelativeLayout content;
    @BindView(R.id.item_city_horizontal_img_city) protected RoundedImageView imgCity;
    @BindView(R.id.item_city_horizontal_txt_title) protected AutofitTextView txtTitle;

    /**
     * Taken from the item view in the constructor for the Glide request.
     */
    private Context context = null;

    public HorizontalCityHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindHorizontalCity(final int position, final Country city, final HorizontalCityAdapter.HorizontalCityClickListener listener) {
        // The same placeholder drawable is shown while loading and when the load fails, so a
        // missing or broken link still leaves a filled card.
        GlideHelper.withContext(context)
                .load(city.getImageLink())
                .placeholder(R.drawable.placeholder_voi_dikdortgen)
                .error(R.drawable.placeholder_voi_dikdortgen)
                .into(imgCity);
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            txtTitle.setText(city.getNameTr());
        } else {
            txtTitle.setText(city.getNameEn());
        }

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener was given.
                if (listener != null) {
                    listener.onCityClick(position, city);
                }
            }
        });
    }
}

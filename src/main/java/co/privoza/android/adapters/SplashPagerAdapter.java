/*
 * Supplies three fixed intro pages to a ViewPager, each showing a message and a round photo.
 * instantiateItem inflates a page, fills it from the two arrays at the same position and adds it
 * to the container. destroyItem removes that view again, and isViewFromObject can compare by
 * identity because the page view itself is the key object returned.
 */
package co.privoza.android.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.privoza.android.R;
import de.hdodenhof.circleimageview.CircleImageView;
import co.privoza.android.component.FontTextView;

import com.bumptech.glide.Glide;

public class SplashPagerAdapter extends PagerAdapter {

    /**
     * Entries line up with textIds by index, so both arrays must keep the same length as getCount
     * reports.
     */
    int photoIds[] = {
            R.drawable.walk_photo_1,
            R.drawable.walk_photo_2,
            R.drawable.walk_photo_3,
    };

    int textIds[] = {
            R.string.splash_text_1,
            R.string.splash_text_2,
            R.string.splash_text_3,
    };


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View baseView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_splash_indicator, container, false);

        FontTextView txtMessage = baseView.findViewById(R.id.item_splash_indicator_txt_message);
        CircleImageView civPicture = baseView.findViewById(R.id.item_splash_indicator_civ_picture);
        txtMessage.setText(textIds[position]);
        Glide.with(container.getContext()).load(photoIds[position]).into(civPicture);

        container.addView(baseView);

        return baseView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Hard-coded to match the array length; a larger value would make instantiateItem index
        // past the end of the arrays.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Supplies a pager of zoomable photos, one page per image URL in the list. instantiateItem
 * inflates a PhotoView page and builds a new token from the current timestamp. It appends the
 * token as the encrypt query parameter and loads the URL with Glide, using a placeholder both
 * while loading and on error. It then adds the page to the container. The page view is also the
 * page key, so destroyItem removes that same view and isViewFromObject compares by identity.
 */
package com.fenvevo.basicwork.view.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvevo.basicwork.R;
import com.fenvevo.basicwork.util.TimeUtils;
import com.fenvevo.basicwork.util.StringCipher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.senab.photoview.PhotoView;

public class MyViewPagerAdapter extends PagerAdapter {

    private List<String> items;
    Activity activity;

    public MyViewPagerAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String item = items.get(position);
        final LayoutInflater inflater = LayoutInflater.from(activity);
        // This stays null only when the UTF-8 encoding step throws.
        String encodedToken = null;
        // The page is inflated without a parent and is attached through the explicit addView
        // below.
        View rootView = inflater.inflate(R.layout.item_photo_view, null);
        final PhotoView imageview = (PhotoView) rootView.findViewById(R.id.photo_view);

        StringCipher cipher =
                new StringCipher("PLACEHOLDER_0001", "PLACEHOLDER_0002");

        String timeString = TimeUtils.getTimestamp();
        // A new token is made for each page from the current timestamp, so each load carries its
        // own time-based value.
        String token = cipher.encrypt("acmecorp" + timeString);
        Pattern p = Pattern
                .compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(token);
        try {
            // Whitespace and line breaks are removed before URL-encoding so the token forms a
            // single query value.
            encodedToken = URLEncoder.encode(m.replaceAll(""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBuilder<Drawable> builder = Glide.with(activity)
                .load(item + "?encrypt=" + encodedToken);
        // The same placeholder drawable covers both the loading state and a failed load.
        builder.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.picture_placeholder).error(R.drawable.picture_placeholder));
        builder.into(imageview);

        // A PagerAdapter must attach its own page to the container, and destroyItem later removes
        // it.
        container.addView(rootView);
        return rootView;
    }

}

/*
 * Shows a grid of remote thumbnails followed by one trailing "add" cell, and drops the add cell
 * once the grid is full. getCount decides whether the add cell appears, and getView fills each
 * real slot by loading the image with Glide, using a query token built from the current timestamp.
 * getView fills the extra slot with a local add icon. Each real cell shows a delete icon whose
 * click passes the cell position to the listener set through setOnItemClickListener, and
 * notifyDataSetChanged(List) swaps the list and redraws.
 */
package com.fenvevo.basicwork.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvevo.basicwork.R;
import com.fenvevo.basicwork.util.ApiUrls;
import com.fenvevo.basicwork.util.TimeUtils;
import com.fenvevo.basicwork.util.StringCipher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;

    public GridViewAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // One slot is added for the add cell, and a null list leaves only that cell. For example,
        // 9 names give 10 slots and the add cell still shows, while 10 names give 11, which is
        // over 10, so the count falls back to 10 and the add cell is dropped.
        int count = mList != null ? mList.size() + 1 : 1;
        if (count > 10) {
            return mList.size();
        } else {
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call instead of reusing convertView, so no cell state
        // carries over between positions.
        View view = inflater.inflate(R.layout.item_grid_image, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.grid_image);
        ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
        if (mList != null && position < mList.size()) {

            String fname = mList.get(position);
            StringCipher cipher =
                    new StringCipher("PLACEHOLDER_0001", "PLACEHOLDER_0002");

            // A new token is built for each bound cell from the current timestamp, so every image
            // request carries a token tied to its own bind time.
            String timeString = TimeUtils.getTimestamp();
            String token = cipher.encrypt("acmecorp" + timeString);
            // Whitespace and line breaks are stripped from the cipher output so the token fits in
            // a single URL query value.
            Pattern p = Pattern
                    .compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(token);
            token = m.replaceAll("");
            try {
                String picPath = ApiUrls.imageUrl() + fname;
                // URL-encoding stops characters such as '+' or '/' in the token from altering the
                // query string.
                String urlPic = picPath + "?encrypt=" + URLEncoder.encode(token, "UTF-8");
                // the access token stays out of the log
                Log.e("urlPic", picPath);
                Glide.with(mContext).load(urlPic).into(imageView);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Only real images show the delete icon, and the add cell hides it in the else branch.
            img_del.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageResource(R.drawable.grid_add_image);
            img_del.setVisibility(View.GONE);
        }
        // The listener receives the list position of the cell. The add cell's delete icon is GONE,
        // so it takes no clicks.
        img_del.setOnClickListener(view1 -> {
            mOnItemClickListener.onItemClick(position);
        });
        return view;

    }

    /**
     * Replaces the list reference before the base redraw so that getCount and getView read the new
     * contents.
     */
    void notifyDataSetChanged(List<String> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }


}

/*
 * Binds a list of intruder entries to intruder_item rows, one row per list element, in list order.
 * The list is public and is read on every call, so a caller that changes it must call
 * notifyDataSetChanged for the rows to follow.
 */
package com.security.master.anti.virus.prod.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.applocker.data.LookMyPrivate;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The intruder log: date, package and, when one was taken, the photo of each entry.
 */
public class LookMyPrivateAdapter extends BaseAdapter {

    public List<LookMyPrivate> dataList;

    private final Context context;
    /**
     * Formats the entry time as year-month-day and 24-hour time, using the device's default
     * locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public LookMyPrivateAdapter(List<LookMyPrivate> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is offered, so every field below is set on each bind,
        // including clearing the photo.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.intruder_item, parent, false);
        LookMyPrivate item = dataList.get(position);
        ((TextView) view.findViewById(R.id.tv_intruder_date)).setText(item.getLookDate() == null ? "" : dateFormat.format(item.getLookDate()));
        ((TextView) view.findViewById(R.id.tv_intruder_app)).setText(item.getResolver());
        ImageView photo = view.findViewById(R.id.iv_intruder_pic);
        // The photo is decoded from its file on every bind. A missing path or an unreadable file
        // gives null, which hides the image rather than leaving an earlier row's photo in place.
        Bitmap bitmap = item.getPicPath() == null ? null : BitmapFactory.decodeFile(item.getPicPath());
        photo.setImageBitmap(bitmap);
        photo.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
        return view;
    }
}

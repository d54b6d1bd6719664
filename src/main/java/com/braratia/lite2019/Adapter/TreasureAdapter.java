/*
 * Supplies list rows, one for each Treasure in the list given to the constructor. The list is kept
 * by reference rather than copied, so the adapter reads whatever it holds when rows are drawn.
 * getView reuses recycled rows through a ViewHolder stored in the row's tag. It loads each
 * treasure's image with Glide and fills in the title and bet text. Taps on a row go to the
 * listener set through setClickListener.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.lite2019.Model.Treasure;
import com.braratia.lite2019.R;
import com.braratia.lite2019.Listener.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TreasureAdapter extends BaseAdapter {

    private ArrayList<Treasure> treasures;
    private Context context;

    public TreasureAdapter(ArrayList<Treasure> treasures, Context context){
        this.treasures = treasures;
        this.context = context;
    }

    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return treasures.size();
    }

    @Override
    public Object getItem(int position) {
        return treasures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so the third row has id 2.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Only a newly made row is inflated and has its child views looked up. A recycled row gets
        // its holder back from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(parent.getRootView().getContext());
            // Passing false keeps the row unattached, since the adapter view adds it itself.
            convertView = inflater.inflate(R.layout.item_treasure, parent, false);

            ImageView icon = convertView.findViewById(R.id.TreasureIcon);
            viewHolder.iconRef = new WeakReference<>(icon);

            viewHolder.nameView = convertView.findViewById(R.id.Name);
            viewHolder.numberView = convertView.findViewById(R.id.Number);
            viewHolder.itemLayout = convertView.findViewById(R.id.Item);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The image is requested again on every bind, with disk caching off, placeholder 0 and no
        // animation. Glide ties the request to the target ImageView, so a recycled row shows the
        // new item's image.
        Glide.with(this.context).load(treasures.get(position).getImg_url()).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(0).dontAnimate().into(viewHolder.iconRef.get());
        viewHolder.nameView.setText(treasures.get(position).getTitle());
        // The resource label is joined to the bet info with one space, so a label "X" and info "5"
        // give "X 5".
        viewHolder.numberView.setText(context.getResources().getString(R.string.product_detail28) + " " + treasures.get(position).getBet_info());

        // A new listener is set on every bind so the captured position matches the item the row
        // now shows.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so that reuse skips the lookups; the icon is held through a weak
     * reference.
     */
    private class ViewHolder {
        private WeakReference<ImageView> iconRef;
        private TextView nameView;
        private TextView numberView;
        private LinearLayout itemLayout;
    }
}

/*
 * Binds promoted-app entries to fixed-size grid cells. Each cell is sized and padded from
 * constructor values and loads the entry's image with a rounded placeholder. A title label shows
 * only when the entry's tag is 1. Taps go through a confirming dialog to the item listener. The
 * caller supplies the items list and the listener.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.calvofen.config.RequestClient;
import com.calvofen.jesus.item.MoreData;

import java.util.ArrayList;
import java.util.List;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class MoreGalleryAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public GalleryItemListener listener;
    public final List<MoreData> items = new ArrayList<>();
    /**
     * Cell width and height in pixels. They are applied to each cell's layout params when its
     * holder is created, so all cells share one size.
     */
    public final int width;
    public final int height;
    public int padding;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        holder.itemView.setTag(items.get(i));
        MoreData info = items.get(i);
        Log.i("xay--", "xay---" + " getImage " + info.getImage());
        String image = info.getImage();
        // The entry's image path is appended to a fixed base address. If the load fails, Glide
        // shows the same drawable that served as the placeholder.
        String url = RequestClient.join(new String[]{"https://cdn.example/op_dev", image});
        RequestBuilder<Drawable> builder = Glide.with(holder.root).load(url);
        builder.listener(new MoreImageLoadListener(holder));
        builder.placeholder(R.drawable.fl).error(R.drawable.fl)
                .transform(new RoundedCorners(AppSettings.cornerRadius)).into(holder.image);
        // Tag 1 makes the title label visible and anything else hides it. Both branches are needed
        // because holders are recycled between entries.
        if (info.getTag() == 1) {
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        holder.root.setOnClickListener(new MoreGalleryClickListener(holder, info));

    }

    public MoreGalleryAdapter(Activity activity, int width, int height, int padding) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    public interface GalleryItemListener {
        void onItemSelected(MoreData info);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bv, viewGroup, false);
        return new GalleryViewHolder(root);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        final MoreGalleryAdapter adapter;
        public final View root;
        public final ImageView image;
        public TextView title;

        public GalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            // The layout was inflated with the parent, so the view already has layout params.
            // Changing them here fixes the cell size before its first layout.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = width;
            params.height = height;
            itemView.setPadding(padding, padding, padding, padding);
            adapter = MoreGalleryAdapter.this;
            root = itemView;
            image = itemView.findViewById(R.id.jh);
            title = itemView.findViewById(R.id.ji);
        }
    }
}

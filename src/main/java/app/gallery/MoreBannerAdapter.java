/*
 * Binds a list of promoted-app entries to banner rows. Each row shows a logo fetched by entry name
 * with a rounded placeholder, a badge when the entry's tag is 1, and the name as title. Taps go to
 * a click listener that asks for confirmation in a dialog before handing off through the listener
 * field. The caller fills the items list and the listener; no code in this adapter changes them.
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

public class MoreBannerAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Stays null unless the caller sets it. The click path casts it to a gallery fragment
     * listener, so anything assigned here must be of that type.
     */
    public BannerListener listener;
    public final List<MoreData> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        BannerViewHolder holder = (BannerViewHolder) viewHolder;
        // The entry is stored as the row view's tag so that code holding only the view can recover
        // it.
        holder.itemView.setTag(items.get(i));
        MoreData info = items.get(i);
        Log.i("xay--", "xay---" + " getImage " + info.getImage());
        String url = RequestClient.logoUrl(info.getName());
        RequestBuilder<Drawable> builder = Glide.with(holder.root).load(url);
        builder.listener(new ImageLoadListener(holder));
        builder.placeholder(R.drawable.m0).error(R.drawable.m0)
                .transform(new RoundedCorners(AppSettings.cornerRadius)).into(holder.image);
        // Tag value 1 shows the badge and any other value hides it. Hiding is needed because a
        // recycled row may still show the badge from an earlier entry.
        if (info.getTag() == 1) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        holder.title.setText(info.getName());
        holder.root.setOnClickListener(new MoreBannerClickListener(holder, info));
    }

    public MoreBannerAdapter(Activity activity, int width, int height, int padding) {
        this.activity = activity;
    }

    public interface BannerListener {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bt, viewGroup, false);
        return new BannerViewHolder(root);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        final MoreBannerAdapter adapter;
        public final View root;
        public final ImageView image;
        public TextView badge;
        public TextView title;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            adapter = MoreBannerAdapter.this;
            root = itemView;
            image = itemView.findViewById(R.id.jh);
            badge = itemView.findViewById(R.id.ji);
            title = itemView.findViewById(R.id.t2);
        }
    }
}

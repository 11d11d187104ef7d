/*
 * Lists themes as fixed-size cover cards. Each holder sizes itself to coverWidth wide and
 * coverWidth plus a dimension resource tall. Each bind shows the theme id as the title and loads
 * the cover from the themes CDN base joined with the id and "cover.jpg". Clicks go to a
 * ThemeClickListener built from the holder and the theme, which reads this adapter's callback.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.a0.GameHelper;

import com.calvofen.config.RequestClient;
import com.calvofen.jesus.item.Themes;

import java.util.ArrayList;
import java.util.List;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class ThemeAdapter extends RecyclerView.Adapter {

  public final int coverWidth;
  public final Activity activity;

  public final List<Themes> themes = new ArrayList<>();

  public ThemeCallback callback;

  public ThemeAdapter(Activity activity, int coverWidth) {
    this.activity = activity;
    this.coverWidth = coverWidth;
  }

  @Override
  public int getItemCount() {
    return themes.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
    ThemeHolder themeHolder = (ThemeHolder) holder;
    // The tag carries the bound Themes object for code that reads it from the view.
    themeHolder.itemView.setTag(themes.get(pos));

    Themes theme = themes.get(pos);

    themeHolder.titleView.setText(theme.getId());

    // The theme id is passed alongside the joined cover URL and the target ImageView; the final
    // argument is null.
    GameHelper.loadImage(themeHolder.adapter.activity, themeHolder.container, theme.getId(),
      RequestClient.join(new String[]{RequestClient.themesCdnUrl, theme.getId(), "cover.jpg"}), themeHolder.coverView, null);

    themeHolder.container.setOnClickListener(new ThemeClickListener(themeHolder, theme));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(R.layout.gb, parent, false);
    return new ThemeHolder(view);
  }

  @Override
  public long getItemId(int pos) {
    // Ids equal positions, so they follow the slot rather than the theme in it.
    return pos;
  }

  /**
   * Declares no methods; ThemeClickListener casts the stored callback to a concrete type in order
   * to use it.
   */
  public interface ThemeCallback {

  }

  public class ThemeHolder extends RecyclerView.ViewHolder {

    public final ThemeAdapter adapter = ThemeAdapter.this;
    public final View container;
    public final ImageView coverView;
    public final TextView titleView;

    public ThemeHolder(View itemView) {
      super(itemView);
      // inflate with a parent and attachToRoot false gives the root view layout params, which are
      // resized here before the view is attached. For example, coverWidth 300 and a 48px dimension
      // give a 300×348 cell.
      ViewGroup.LayoutParams params = itemView.getLayoutParams();
      params.width = coverWidth;
      params.height = coverWidth + activity.getResources().getDimensionPixelSize(R.dimen.i3);
      container = itemView;
      coverView = itemView.findViewById(R.id.jh);
      titleView = itemView.findViewById(R.id.t2);
    }
  }
}

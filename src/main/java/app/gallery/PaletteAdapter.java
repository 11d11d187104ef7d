/*
 * Shows the game's color palette as a grid of cells, each bound to a RegionMap.ColorItem. A bound
 * cell shows a swatch, its order number in a contrasting text color, a check mark once filled, and
 * a highlight while selected. A click selects every unfilled item with the clicked color,
 * deselects the other unfilled ones, tells selectionListener, and rebinds the whole list.
 * holdersByColor lets the cell bound for a color be found so animateOut can be called on it.
 * animateOut hides the cell and reports the fill to the holder's PaintProgressUpdater, either at
 * once or after a Lottie animation tinted by PaletteAnimCallback.
 */
package app.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.game.ColorSelectListener;
import app.game.PaintProgressUpdater;
import app.game.view.RegionMap;
import app.util.ColorUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.calvofen.jesus.Views.ColorPickView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class PaletteAdapter extends RecyclerView.Adapter
  implements View.OnClickListener {

  /**
   * Called from onClick only when the clicked color matched at least one unfilled item; it may
   * stay null.
   */
  public ColorSelectListener selectionListener;

  public Context context;
  /**
   * Copied into each holder on every bind; it receives onColorFilled from ColorHolder.animateOut.
   */
  public PaintProgressUpdater animationListener;

  public List<RegionMap.ColorItem> items = new ArrayList<>();
  /**
   * Keyed by the exact colorId string. Each bind puts into this map and overwrites the entry with
   * the latest holder bound for that color; nothing here removes entries.
   */
  public Map<String, ColorHolder> holdersByColor = new HashMap<>();

  public int selectedIndex = 0;

  public int spanCount = 6;

  public Vibrator vibrator;
  // the palette positions on screen, kept up to date by PlayArea's scroll listener
  public int firstVisible = 0;
  public int lastVisible = 6;

  public PaletteAdapter(Context context) {
    this.context = context;
    this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    ColorHolder holder = (ColorHolder) viewHolder;
    final RegionMap.ColorItem colorItem = items.get(i);
    // Items with an empty hex color are skipped; their holder only loses the click listener, so a
    // recycled holder can't select the color it showed before.
    if (colorItem == null || colorItem.colorId.equals("")) {
      holder.itemView.setOnClickListener(null);
      return;
    }
    holder.item = colorItem;
    holder.colorView.setVisibility(View.VISIBLE);

    // Color.parseColor needs a full hex string such as "#ff8800", so a lone "#" is not parsed, and
    // the cell keeps whatever swatch and label it showed before.
    if (holder.item.colorId != null && !"".equals(holder.item.colorId) && !"#".equals(
      holder.item.colorId)) {
      holder.colorView.setBrushColor(Color.parseColor(holder.item.colorId));

      holder.checkView.setVisibility(
        holder.item.filled ? View.VISIBLE : View.GONE);
      if (!holder.item.filled) {
        holder.labelView.setVisibility(View.VISIBLE);
        // The label text is white on dark swatches and black on light ones, so the order number
        // stays readable.
        if (ColorUtils.isDarkColor(
          Color.parseColor(holder.item.colorId))) {
          holder.labelView.setTextColor(Color.parseColor("#ffffff"));
        } else {
          holder.labelView.setTextColor(Color.parseColor("#000000"));
        }
        holder.labelView.setText(String.valueOf(holder.item.order));
        // The selection highlight can only appear on unfilled items; filled items always have it
        // hidden.
        if (holder.item.selected) {
          holder.colorView.showSelected();
        } else {
          holder.colorView.hideSelected();
        }
      } else {
        holder.labelView.setVisibility(View.GONE);
        holder.colorView.hideSelected();
      }
    }
    holdersByColor.put(colorItem.colorId, holder);

    // The position is stored in the tag because one shared listener serves every cell; it must be
    // reset on every bind because holders are recycled to other positions.
    holder.itemView.setTag(i);
    holder.animationListener = animationListener;
    holder.itemView.setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    // Selection works by color, not by position. For example, with items [#FF0000 unfilled,
    // #00ff00 unfilled, #ff0000 filled], clicking position 0 selects item 0 and deselects item 1,
    // while item 2 keeps its flags because filled items are skipped. index ends as the last
    // matching position. Clicking a filled color that has no unfilled duplicate changes nothing
    // and notifies no one.
    int position = (int) view.getTag();
    String clickedColor = items.get(position).colorId;
    boolean matched = false;
    int index = -1;
    for (int j = 0; j < items.size(); j++) {
      if (!items.get(j).filled) {
        if (items.get(j).colorId.equalsIgnoreCase(clickedColor)) {
          matched = true;
          items.get(j).selected = true;
          items.get(j).filled = false;
          index = j;
        } else {
          items.get(j).selected = false;
        }
      }
    }
    if (matched) {
      if (selectionListener != null) {
        selectionListener.onColorSelected(clickedColor, index, true);
      }

      // Flags on many cells may have changed, so every visible cell is rebound.
      notifyDataSetChanged();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(R.layout.ci, parent, false);
    return new ColorHolder(view);
  }

  public class ColorHolder extends RecyclerView.ViewHolder {
    public final ColorPickView colorView;
    public final AppCompatTextView labelView;
    public final AppCompatImageView checkView;
    public final FrameLayout animationContainer;
    public PaintProgressUpdater animationListener;
    public RegionMap.ColorItem item;

    public ColorHolder(View itemView) {
      super(itemView);
      colorView = itemView.findViewById(R.id.a1v);
      labelView = itemView.findViewById(R.id.g4);
      checkView = itemView.findViewById(R.id.li);
      animationContainer = itemView.findViewById(R.id.n0);
      if (item != null) {

        colorView.setBrushColor(Color.parseColor(item.colorId));

        checkView.setVisibility(
          item.filled ? View.VISIBLE : View.GONE);
        if (!item.filled) {
          labelView.setVisibility(View.VISIBLE);
          if (ColorUtils.isDarkColor(
            Color.parseColor(item.colorId))) {
            labelView.setTextColor(Color.parseColor("#ffffff"));
          } else {
            labelView.setTextColor(Color.parseColor("#000000"));
          }
          labelView.setText(String.valueOf(item.order));
          if (item.selected) {
            colorView.showSelected();
          } else {
            colorView.hideSelected();
          }
        } else {
          labelView.setVisibility(View.GONE);
          colorView.hideSelected();
        }
      }
    }

    /**
     * With withSound false, the cell is hidden and the fill is reported at once. Otherwise, a
     * one-shot animation is added to animationContainer, and the fill is reported only when the
     * animation ends.
     */
    public void animateOut(final String colorId, final boolean withSound) {
      colorView.setVisibility(View.GONE);
      labelView.setVisibility(View.GONE);
      checkView.setVisibility(View.GONE);
      if (!withSound) {
        if (animationListener != null) {
          animationListener.onColorFilled(colorId);
        }
        return;
      }

      animationContainer.setVisibility(View.VISIBLE);

      LottieAnimationView animationView = new LottieAnimationView(
        animationContainer.getContext());

      animationView.setAnimation("p.json");
      // Attach a color callback to each of the layers S1..S14
      for (int i = 1; i <= 14; i++) {
        // Each callback reads holder.item.colorId on every frame, so the layers take the color of
        // whatever item this holder currently holds.
        animationView.addValueCallback(new KeyPath("S" + i, "**"),
          LottieProperty.COLOR,
          new PaletteAnimCallback(this));
      }

      animationContainer.addView(animationView);

      AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
        @Override public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          if (animationContainer != null) {
            animationContainer.setVisibility(View.VISIBLE);
          }
        }

        // Removing the animation view leaves the container empty for this holder's next
        // animateOut.
        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          if (animationContainer != null) {
            animationContainer.removeAllViews();
            animationContainer.setVisibility(View.GONE);
          }
          if (animationListener != null) {
            animationListener.onColorFilled(colorId);
          }
        }

        // Cancel cleans up the container but does not call onColorFilled, so a cancelled animation
        // reports no fill.
        @Override public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);
          if (animationContainer != null) {
            animationContainer.setVisibility(View.GONE);
            animationContainer.removeAllViews();
          }
        }
      };
      animationView.addAnimatorListener(listener);
      // With a repeat count of 0 the animation plays once, so onAnimationEnd fires and the fill
      // gets reported.
      animationView.setRepeatCount(0);
      animationView.playAnimation();
    }
  }


}

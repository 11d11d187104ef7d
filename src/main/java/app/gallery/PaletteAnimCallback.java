package app.gallery;

import android.graphics.Color;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

/**
 * Holds the palette cell whose fill animation layers this callback is attached to, and colors them
 * in the cell's color.
 */
public class PaletteAnimCallback implements SimpleLottieValueCallback<Integer> {
  public final PaletteAdapter.ColorHolder holder;

  public PaletteAnimCallback(PaletteAdapter.ColorHolder holder) {
    this.holder = holder;
  }

  @Override public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
    return Color.parseColor(holder.item.colorId);
  }
}

package app.gallery;

import c.b.a.y0.e_2;

/**
 * Holds the palette cell whose fill animation layers this callback is attached to.
 */
public class PaletteAnimCallback implements e_2<Integer> {
  public final PaletteAdapter.ColorHolder holder;

  public PaletteAnimCallback(PaletteAdapter.ColorHolder holder) {
    this.holder = holder;
  }


}

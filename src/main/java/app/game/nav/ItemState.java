/*
 * A plain data holder with no logic; a new instance starts with no badge.
 */
package app.game.nav;

/**
 * Badge of one bottom-navigation item. An empty text with a zero count shows no badge; a zero
 * color keeps the default badge color.
 */
public class ItemState {
    public String badgeText = "";
    public int badgeCount;
    public int badgeColor;
}

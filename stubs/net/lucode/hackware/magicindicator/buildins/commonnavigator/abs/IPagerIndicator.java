/* Stand-in for MagicIndicator's IPagerIndicator: the mark under the titles, shown when it is a view. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}

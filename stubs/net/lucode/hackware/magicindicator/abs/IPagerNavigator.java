/* Stand-in for MagicIndicator's IPagerNavigator (the library is not served here): what a MagicIndicator shows. */
package net.lucode.hackware.magicindicator.abs;

/**
 * Unlike the library's, this has no detach or data-set-changed call.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}

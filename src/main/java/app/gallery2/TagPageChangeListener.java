package app.gallery2;

import androidx.viewpager.widget.ViewPager;

public class TagPageChangeListener implements ViewPager.OnPageChangeListener {
    public final TagsFragment fragment;

    public TagPageChangeListener(TagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        i.a.a.a.c.a navigator = this.fragment.indicator.b;
        if (navigator != null) {
            i.a.a.a.d.a.a commonNavigator = (i.a.a.a.d.a.a) navigator;
            if (commonNavigator.e != null) {
                commonNavigator.f.g = state;
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        i.a.a.a.c.a navigator = this.fragment.indicator.b;
        if (navigator != null) {
            ((i.a.a.a.d.a.a) navigator).b(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        i.a.a.a.c.a navigator = this.fragment.indicator.b;
        if (navigator != null) {
            ((i.a.a.a.d.a.a) navigator).c(position);
        }

    }
}

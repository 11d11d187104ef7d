/*
 * Draws a row of equal-width tabs from the owner's items list. createItems rebuilds every tab as a
 * vertical layout of icon, title and badge, adding a default ItemState for any position lacking
 * one, then styles all tabs. A tap goes to selectItem, which lets the listener veto the change
 * before currentItem moves and every tab is restyled. The style setters store their flag and
 * restyle at once. views, items and itemStates share positions, so items must be filled before
 * createItems, and updateItem works only for positions that createItems built.
 */
package com.calvofen.jesus.tmbottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.game.nav.ItemState;

import com.paint.app.navigation.NavigationItem;

import java.util.ArrayList;
import java.util.List;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Bottom bar of tabs, each an icon over a title with a badge. The owner adds to items and calls
 * createItems; a tap asks the listener and, if it agrees, selects that tab. itemStates holds each
 * item's badge and updateItem redraws one item.
 */
public class BottomNavigation extends LinearLayout {

    /**
     * In updateItem only ALWAYS_SHOW and ALWAYS_HIDE change anything; SHOW_WHEN_ACTIVE and
     * SHOW_WHEN_ACTIVE_FORCE both show the title on the selected tab only.
     */
    public enum TitleState {
        SHOW_WHEN_ACTIVE,
        SHOW_WHEN_ACTIVE_FORCE,
        ALWAYS_SHOW,
        ALWAYS_HIDE
    }

    public interface OnTabSelectedListener {
        /**
         * Return false to keep the current tab; wasSelected is true when the tapped tab is already
         * current.
         */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    public final ArrayList<NavigationItem> items = new ArrayList<>();
    /**
     * Kept across createItems calls and only ever grown there, so badges set earlier survive a
     * rebuild.
     */
    public final List<ItemState> itemStates = new ArrayList<>();
    /**
     * Tab layouts in item order; updateItem finds the icon, title and badge by child index 0, 1
     * and 2.
     */
    public final List<View> views = new ArrayList<>();
    public int currentItem = 0;
    public boolean colored = false;
    public boolean forceTint = true;
    public boolean translucentNavigation = false;
    public boolean behaviorTranslation = true;
    public TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    public OnTabSelectedListener tabSelectedListener;

    public BottomNavigation(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void createItems() {
        removeAllViews();
        views.clear();
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            // Adds a state only for new positions: with three stored states and five items, it
            // adds two.
            if (itemStates.size() <= i) {
                itemStates.add(new ItemState());
            }
            NavigationItem item = items.get(i);
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setContentDescription(context.getString(item.titleRes));
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.drawableRes);
            TextView title = new TextView(context);
            title.setText(item.titleRes);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            TextView badge = new TextView(context);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setTextColor(ContextCompat.getColor(context, R.color.nav_badge_text));
            tab.addView(icon);
            tab.addView(title);
            tab.addView(badge);
            // Copied into a final local so each click listener selects its own tab.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                }
            });
            // Width 0 with weight 1 splits the bar equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            views.add(tab);
        }
        updateItems();
    }

    public final void selectItem(int position) {
        boolean wasSelected = position == currentItem;
        // A null listener accepts every tap, and tapping the current tab again still restyles all
        // tabs.
        if (tabSelectedListener != null && !tabSelectedListener.onTabSelected(position, wasSelected)) {
            return;
        }
        currentItem = position;
        updateItems();
    }

    public final void updateItems() {
        for (int i = 0; i < views.size(); i++) {
            updateItem(true, i);
        }
    }

    /**
     * Redraws the item's badge, and with updateStyle also its selected state, tint and title.
     */
    public void updateItem(boolean updateStyle, int position) {
        Context context = getContext();
        LinearLayout tab = (LinearLayout) views.get(position);
        if (updateStyle) {
            boolean selected = position == currentItem;
            int color = ContextCompat.getColor(context, selected ? R.color.nav_active : R.color.nav_inactive);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            tab.setSelected(selected);
            // With forceTint off, the tint is removed and unselected icons are drawn at half alpha
            // instead.
            icon.setImageTintList(forceTint ? ColorStateList.valueOf(color) : null);
            icon.setAlpha(forceTint || selected ? 1f : 0.5f);
            title.setTextColor(color);
            // SHOW_WHEN_ACTIVE gives false on an unselected tab, ALWAYS_SHOW gives true on every
            // tab, and ALWAYS_HIDE gives false on every tab.
            boolean showTitle = titleState == TitleState.ALWAYS_SHOW
                    || (selected && titleState != TitleState.ALWAYS_HIDE);
            title.setVisibility(showTitle ? VISIBLE : GONE);
            // The whole bar's background follows the selected item, using its colorRes only when
            // colored is on.
            if (selected) {
                setBackgroundColor(ContextCompat.getColor(context, colored ? items.get(position).colorRes : R.color.nav_background));
            }
        }
        ItemState state = itemStates.get(position);
        TextView badge = (TextView) tab.getChildAt(2);
        // Badge text wins over the count; with no text, a count of 0 or less gives an empty
        // string, which hides the badge.
        String text = state.badgeText != null && !state.badgeText.isEmpty() ? state.badgeText
                : (state.badgeCount > 0 ? String.valueOf(state.badgeCount) : "");
        badge.setText(text);
        badge.setVisibility(text.isEmpty() ? GONE : VISIBLE);
        // A new rounded drawable is built on each call; the 100 px radius fully rounds the ends of
        // a small badge.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(100f);
        // A badgeColor of 0 means unset and falls back to the nav_badge color.
        background.setColor(state.badgeColor != 0 ? state.badgeColor : ContextCompat.getColor(context, R.color.nav_badge));
        badge.setBackground(background);
    }

    public void setColored(boolean colored) {
        this.colored = colored;
        updateItems();
    }

    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        updateItems();
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        updateItems();
    }

    public void setTranslucentNavigationEnabled(boolean translucentNavigation) {
        this.translucentNavigation = translucentNavigation;
    }

    public void setBehaviorTranslationEnabled(boolean behaviorTranslation) {
        this.behaviorTranslation = behaviorTranslation;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }
}

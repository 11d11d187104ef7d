package com.calvofen.jesus.item;

/**
 * EventBus event: a like changed, so the my art tab reloads.
 */
public class MineTabFavoritesChangeEvent {
}

package com.calvofen.jesus.item;

/**
 * EventBus event: a like changed, so the gallery pages reload.
 */
public class GalleryFavoritesChangeEvent {
}

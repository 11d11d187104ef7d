package com.calvofen.game.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The palette's item animator: a finished color's cell slides to the end.
 */
public class PlayItemAnimator extends DefaultItemAnimator {
}

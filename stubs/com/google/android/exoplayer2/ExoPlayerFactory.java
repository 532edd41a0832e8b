/*
 * Stand-in for ExoPlayer 2 (not served in any Maven repository), not a player: it only opens the
 * media link through the data source and reports ready or a source error, with just the members
 * SimpleDiyActivity uses.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
	private ExoPlayerFactory() {
	}

	public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
			DefaultLoadControl loadControl) {
		return new SimpleExoPlayer();
	}
}

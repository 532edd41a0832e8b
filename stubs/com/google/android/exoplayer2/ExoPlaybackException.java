/*
 * Stand-in for ExoPlayer 2 (not served in any Maven repository), not a player: it only opens the
 * media link through the data source and reports ready or a source error, with just the members
 * SimpleDiyActivity uses.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
	public static final int TYPE_SOURCE = 0;
	public static final int TYPE_RENDERER = 1;
	public static final int TYPE_UNEXPECTED = 2;

	public final int type;

	ExoPlaybackException(int type, Throwable cause) {
		super(cause);
		this.type = type;
	}
}

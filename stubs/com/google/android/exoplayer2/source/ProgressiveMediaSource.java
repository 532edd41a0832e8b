/*
 * Stand-in for ExoPlayer 2 (not served in any Maven repository), not a player: it only opens the
 * media link through the data source and reports ready or a source error, with just the members
 * SimpleDiyActivity uses.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ProgressiveMediaSource implements MediaSource {
	public final Uri uri;
	public final DataSource.Factory dataSourceFactory;

	private ProgressiveMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
		this.uri = uri;
		this.dataSourceFactory = dataSourceFactory;
	}

	public static final class Factory {
		private final DataSource.Factory dataSourceFactory;

		public Factory(DataSource.Factory dataSourceFactory) {
			this.dataSourceFactory = dataSourceFactory;
		}

		public ProgressiveMediaSource createMediaSource(Uri uri) {
			return new ProgressiveMediaSource(uri, dataSourceFactory);
		}
	}
}

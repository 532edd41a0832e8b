/*
 * Stand-in for ExoPlayer 2 (not served in any Maven repository), not a player: it only opens the
 * media link through the data source and reports ready or a source error, with just the members
 * SimpleDiyActivity uses.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
	/** Opens the link and returns its length in bytes, or -1 when the length is not known. */
	long open(Uri uri) throws IOException;

	void close();

	interface Factory {
		DataSource createDataSource();
	}
}

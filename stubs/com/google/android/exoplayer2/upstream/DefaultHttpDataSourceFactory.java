/*
 * Stand-in for ExoPlayer 2 (not served in any Maven repository), not a player: it only opens the
 * media link through the data source and reports ready or a source error, with just the members
 * SimpleDiyActivity uses.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
	private final String userAgent;

	public DefaultHttpDataSourceFactory(String userAgent) {
		this.userAgent = userAgent;
	}

	@Override
	public DataSource createDataSource() {
		return new DataSource() {
			private HttpURLConnection connection;

			@Override
			public long open(Uri uri) throws IOException {
				connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
				connection.setConnectTimeout(8000);
				connection.setReadTimeout(8000);
				connection.setRequestProperty("User-Agent", userAgent);
				int code = connection.getResponseCode();
				if (code < 200 || code > 299) {
					throw new IOException("Response code: " + code);
				}
				return connection.getContentLengthLong();
			}

			@Override
			public void close() {
				if (connection != null) {
					connection.disconnect();
				}
			}
		};
	}
}

/*
 * Stand-in for ExoPlayer 2 (not served in any Maven repository), not a player: it only opens the
 * media link through the data source and reports ready or a source error, with just the members
 * SimpleDiyActivity uses.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
	private final Handler handler = new Handler(Looper.myLooper());
	private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
	private volatile boolean released;
	private boolean playWhenReady;

	SimpleExoPlayer() {
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		this.playWhenReady = playWhenReady;
	}

	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

	/**
	 * Opens the link on a worker thread; the outcome reaches the listeners on this player's
	 * thread, so listeners added right after this call still hear it.
	 */
	public void prepare(MediaSource mediaSource) {
		final ProgressiveMediaSource source = (ProgressiveMediaSource) mediaSource;
		new Thread(new Runnable() {
			@Override
			public void run() {
				DataSource dataSource = source.dataSourceFactory.createDataSource();
				ExoPlaybackException error = null;
				try {
					dataSource.open(source.uri);
				} catch (IOException e) {
					error = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e);
				} finally {
					dataSource.close();
				}
				final ExoPlaybackException result = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (released) {
							return;
						}
						for (EventListener listener : listeners) {
							if (result == null) {
								listener.onPlayerStateChanged(playWhenReady, STATE_READY);
							} else {
								listener.onPlayerError(result);
							}
						}
					}
				});
			}
		}).start();
	}

	public void release() {
		released = true;
		listeners.clear();
	}
}

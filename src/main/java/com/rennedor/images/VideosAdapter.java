package com.rennedor.images;

import android.widget.BaseAdapter;

/**
 * Never built: only an unused field of PlaybackActivity names it. The gallery uses
 * VideosCheBoxAdapter.
 */
public abstract class VideosAdapter extends BaseAdapter {
}

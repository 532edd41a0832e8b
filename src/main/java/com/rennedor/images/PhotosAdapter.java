package com.rennedor.images;

import android.widget.BaseAdapter;

/**
 * Never built: only an unused field of PlaybackActivity and a dead call name it. The gallery uses
 * PhotosCheBoxAdapter.
 */
public abstract class PhotosAdapter extends BaseAdapter {
	public abstract void setEditStatusdeleteall(boolean isbool);
}

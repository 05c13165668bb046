/*
 * Caches the message TextView of the empty-state tile for view reuse.
 */
package app.obdevan.and.wpmusic;

import android.widget.TextView;

	final class EmptyStateHolder
	{
		final EmptyStateAdapter adapter;

		EmptyStateHolder(final EmptyStateAdapter adapter)
		{
			this.adapter = adapter;
		}

		TextView text;
	}

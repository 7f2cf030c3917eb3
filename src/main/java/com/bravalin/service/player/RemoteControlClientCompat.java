/*
 * Forwards playback state, transport flags and metadata edits to a RemoteControlClient built from
 * a pending intent. editMetadata returns a MetadataEditorCompat whose put methods return the
 * editor itself so that calls can chain, and the edits take effect only when apply is called.
 */
package com.bravalin.service.player;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

/**
 * Lock-screen controls: wraps the platform RemoteControlClient, which every supported version
 * (API 14+) has.
 */
public class RemoteControlClientCompat {

	private final RemoteControlClient actualRemoteControlClient;

	public RemoteControlClientCompat(PendingIntent pendingIntent) {
		// The platform fires this pending intent for media button presses that come from the
		// controls.
		actualRemoteControlClient = new RemoteControlClient(pendingIntent);
	}

	public void setPlaybackState(int state) {
		actualRemoteControlClient.setPlaybackState(state);
	}

	public void setTransportControlFlags(int transportControlFlags) {
		actualRemoteControlClient.setTransportControlFlags(transportControlFlags);
	}

	/**
	 * With startEmpty true the earlier metadata is discarded; with false the edit builds on top of
	 * it.
	 */
	public MetadataEditorCompat editMetadata(boolean startEmpty) {
		return new MetadataEditorCompat(actualRemoteControlClient.editMetadata(startEmpty));
	}

	public final RemoteControlClient getActualRemoteControlClient() {
		return actualRemoteControlClient;
	}

	public static class MetadataEditorCompat {

		private final RemoteControlClient.MetadataEditor actualMetadataEditor;

		/**
		 * Package-private, so code outside this package gets an editor only through editMetadata.
		 */
		MetadataEditorCompat(RemoteControlClient.MetadataEditor actualMetadataEditor) {
			this.actualMetadataEditor = actualMetadataEditor;
		}

		public MetadataEditorCompat putString(int key, String value) {
			actualMetadataEditor.putString(key, value);
			return this;
		}

		public MetadataEditorCompat putBitmap(int key, Bitmap bitmap) {
			actualMetadataEditor.putBitmap(key, bitmap);
			return this;
		}

		public void apply() {
			actualMetadataEditor.apply();
		}
	}
}

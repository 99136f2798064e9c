package com.dorrivio.smartsensors;

import android.hardware.Camera;

/** A callback class to handle camera callbacks */
public interface CameraCallback {
	/** Handles preview frame callbacks */
	public void onPreviewFrame (byte[] data, Camera camera);
	/** Handles shutter callback */
	public void onShutter ();
	/** Handles raw picture image data callback */
	public void onRawPictureTaken (byte[] data, Camera camera);
	/** Handles picture image data callback */
	public void onJpegPictureTaken (byte[] data, Camera camera);
	/** Returns a filename for a video file */
	public String onGetVideoFilename ();
}

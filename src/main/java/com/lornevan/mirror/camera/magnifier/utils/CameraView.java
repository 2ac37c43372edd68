/*
 * Shows a camera preview on a surface and turns one preview frame into a still bitmap on request.
 * The surface callbacks drive the camera: surfaceCreated sets the NV21 format, the orientation and
 * the display target, surfaceChanged clamps and applies the zoom, picks a preview size through
 * applyBestPreviewSize, sets focus and starts the preview, and surfaceDestroyed stops it. A camera
 * must be passed in with setCamera first, because each callback skips its camera work while camera
 * is null. The zoom and capture paths also call into the activity given to set_main_activity.
 * Setting capturePending makes the frame callback stop the preview, convert the next frame with
 * convertYuvToBitmap and give the result to the activity.
 */
package com.lornevan.mirror.camera.magnifier.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.magnifier.MagnifierActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * The constructor sets this to the most recently created view; the static convertYuvToBitmap
	 * reads its context to show out-of-memory toasts.
	 */
	public static CameraView instance;
	public Context context;
	public MagnifierActivity activity;
	public SurfaceHolder holder;
	public Camera camera;
	public List<Camera.Size> supportedPreviewSizes;

	public int viewHeight = 480;
	/**
	 * Rotation in degrees, used for the display orientation in surfaceCreated, for the aspect test
	 * in applyBestPreviewSize and for rotating captured bitmaps.
	 */
	public int viewRotate = 90;
	public int viewWidth = 800;
	/**
	 * Requested zoom step; surfaceChanged clamps it to 0..getMaxZoom before applying it, but does
	 * not write the clamped value back here.
	 */
	public int viewZoom = 24;

	/**
	 * One-shot flag: while it is true, the next preview frame is captured, and the callback clears
	 * it first so only that frame is processed.
	 */
	public boolean capturePending = false;
	public boolean surfaceExists = false;
	public Camera.PreviewCallback previewCallback = new PreviewFrameCallback();
	
	
	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		instance = this;
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
	}
	
	
	public void set_main_activity(MagnifierActivity main_activity) {
		activity = main_activity;
	}
	
	
	public void set_view_rotate(int value) {
		viewRotate = value;
	}
	
	public int get_view_rotate() {
		return viewRotate;
	}

	
	public void set_view_zoom_only_value(int value) {
		viewZoom = value;
	}
	
	public int get_view_zoom() {
		return viewZoom;
	}
	
	
	// Picks the supported preview size closest to the view's aspect ratio and height
	public void applyBestPreviewSize(int w, int h) {
		try{
			if(camera == null) return;
			supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
			Camera.Parameters parameters = camera.getParameters();
	        
			if (supportedPreviewSizes != null) {
				double dw = w;
				double dh = h;
				// An odd number of quarter turns (90 or 270) swaps the view's axes, so the target
				// ratio becomes height over width.
				boolean rotated = ((int)(viewRotate/90)%2 == 1);
				double ratio = (!rotated)?(dw/dh):(dh/dw);
				double delta = 0.1;
				int diffheight;
				int limitdiff = 10000;
				android.hardware.Camera.Size currentPreviewSize = null;
				
				// Example with rotation 0 and an 800x480 view: the ratio is 1.667, so an 800x480
				// size matches within 0.1 with height difference 0 and wins, while 640x480 (1.333)
				// is skipped.
				for(Camera.Size s : supportedPreviewSizes) {
					double previewratio = (double)s.width/(double)s.height;
					if (Math.abs(previewratio - ratio) <= delta) {
		                diffheight = Math.abs(s.height - h);
		                if(diffheight < limitdiff) {
		                	limitdiff = diffheight;
		                	currentPreviewSize = s;
		                }
		            }
				}
				
				// No size passed the ratio test, so fall back to the size whose height is closest
				// to the view height, ignoring the ratio.
				if(currentPreviewSize == null) {
			        	limitdiff = 10000;
			        	for(Camera.Size s : supportedPreviewSizes) {
			        		if (Math.abs(s.height - h) < limitdiff) {
					               limitdiff = Math.abs(s.height-h) ;
					               currentPreviewSize = s ;
					        }
			        	}
				}
				
				if(currentPreviewSize != null) {
					w = currentPreviewSize.width;
					h = currentPreviewSize.height;
				}
			}
			// If the list is null or empty, w and h are still the view dimensions and are passed
			// on unchanged; any camera exception is caught and the method returns without a
			// relayout.
			parameters.setPreviewSize(w, h);
			camera.setParameters(parameters);
			CameraView.this.requestLayout();
		 } catch(Exception e) {
			 return;
		 }
	}

	
	/**
	 * Prefers continuous-video focus, then auto focus, and leaves the focus mode unchanged when
	 * neither is supported; it only edits the passed parameters, so the caller must apply them.
	 */
	private void set_auto_focus(Camera.Parameters parameters){
		List<String> supported_focus_modes = parameters.getSupportedFocusModes();
		if(supported_focus_modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
		    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}
		else if(supported_focus_modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
	}

	
	public void setCamera(Camera cam) {
		camera = cam;
        requestLayout();
	}
	
	
	/**
	 * The preview callback is registered here, so frame capture works only after this has run with
	 * a camera set.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		if(camera != null){
			try{
				camera.setPreviewCallback(previewCallback);

				int zoom = viewZoom;
				if (camera != null) {
					Camera.Parameters params = camera.getParameters();
					if (params.isZoomSupported()) {
						int maxZoom = params.getMaxZoom();
						// Example: viewZoom 24 on a camera whose maximum is 10 applies zoom 10,
						// and the slider and the text show 10.
						if (zoom > maxZoom)
							zoom = maxZoom;
						if (zoom < 0)
							zoom = 0;
						params.setZoom(zoom);
						camera.setParameters(params);
						// A null activity throws here, and the catch below then skips the preview
						// size, focus and startPreview steps, so set_main_activity must come
						// first.
						if (activity.zoomSlider != null)
							activity.zoomSlider.setProgress(zoom);
						if (activity.zoomText != null)
							activity.setZoomText(zoom);
					}
				}
				
				// The preview size is applied before startPreview because the camera API does not
				// allow changing it while a preview is running, so a running preview stops first.
				camera.stopPreview();
				applyBestPreviewSize(viewWidth, viewHeight);
				
				if(camera != null){
					Camera.Parameters parameters = camera.getParameters();
					set_auto_focus(parameters);
	            	camera.setParameters(parameters);
				}
				camera.startPreview();
			} catch(Exception e){
			}
		}
	}

	
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceExists = true;
		if(camera != null){
			Camera.Parameters parameters = camera.getParameters();
			// NV21 is the only format PreviewFrameCallback converts; frames in any other format
			// give no bitmap.
			parameters.setPreviewFormat(ImageFormat.NV21);
			camera.setParameters(parameters);
			// Display orientation is applied only here, so a later set_view_rotate changes
			// captured bitmaps at once but changes the on-screen preview only when the surface is
			// created again.
			camera.setDisplayOrientation(viewRotate);
			try {
				camera.setPreviewDisplay(this.holder);
			} catch (IOException e) { }
		}
	}

	
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceExists = false;
	    if(camera != null){
	    	camera.stopPreview();
	    }
	}
	

	// Decodes the frame, halving the sample size on each out-of-memory retry (up to 8)
	@SuppressLint("WrongConstant")
	public static Bitmap convertYuvToBitmap(YuvImage yuvImage, float rotate) {
		// Each pass compresses the whole frame to JPEG at quality 100 and decodes it with
		// inSampleSize = ratio; ratio goes 1, 2, 4, 8, so there are at most four passes, and null
		// comes back if all of them fail.
		Bitmap bitmap = null;
		
		int ratio = 1;
		int count = 1;
		boolean bproc = false;
		do{
		     try{
			     Rect rect = new Rect();
				 rect.bottom = yuvImage.getHeight();
				 rect.top = 0;
				 rect.left = 0;
				 rect.right = yuvImage.getWidth();
					
				 ByteArrayOutputStream out = new ByteArrayOutputStream();
				 yuvImage.compressToJpeg(rect, 100, out);
				 BitmapFactory.Options opt = new BitmapFactory.Options();
				 opt.inSampleSize = ratio;
				 Matrix matrix = new Matrix();
	             matrix.postRotate(rotate);
				 byte[] blob = out.toByteArray();
				 Bitmap bmp1 = BitmapFactory.decodeByteArray(blob, 0, blob.length, opt);
				 bitmap = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(), matrix, true);
				 bproc = true;
		     } catch(Exception e){
		     } catch(OutOfMemoryError oome){
		    	 String stext = instance.context.getString(R.string.reduce_bitmap_for_out_of_memory);
		    	 Toast.makeText(instance.context, stext + " - " + count, Toast.LENGTH_SHORT).show();
		     }
		     // Any other exception also moves on to the next, smaller sample size rather than
		     // stopping.
		     ratio *= 2;
		     count++;
		}while(!bproc && ratio <= 8);
		
		return bitmap;
	}
	
	
	public class PreviewFrameCallback implements Camera.PreviewCallback {

        public void onPreviewFrame(byte[] data, Camera camera) {
            if (CameraView.this.camera == null || !capturePending) return;
            capturePending = false;

            // Stopping the preview freezes the live view behind the captured bitmap; the failure
            // branch below calls resumePreview to undo this.
            CameraView.this.camera.stopPreview();

            Bitmap bmp = null;
            try {
                Camera.Parameters params = camera.getParameters();
                int previewFormat = params.getPreviewFormat();
                if(previewFormat == ImageFormat.NV21) {
	                Camera.Size previewSize = params.getPreviewSize();
	                YuvImage yuv = new YuvImage(data, 
	                		params.getPreviewFormat(),
	                        previewSize.width,
	                        previewSize.height,
	                        null);

	                bmp = convertYuvToBitmap(yuv, viewRotate);
                }
            } catch (Exception e) {
                bmp = null;
            }
            // On success the bitmap is stored in the activity and shown in its frozen image view;
            // otherwise the live preview resumes and a toast reports the failure.
            if (bmp != null) {
                activity.frozenBitmap = bmp;
                activity.frozenImageView.setImageBitmap(bmp);
                activity.frozenImageView.setVisibility(VISIBLE);
            } else {
            	activity.resumePreview();
                Toast.makeText(activity,
                        activity.getString(R.string.freeze_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

		
}

/*
 * Request codes for the image-clip and photo-capture results, compared against incoming result
 * codes.
 */
package com.example.corlibmodule.clipimage;

public interface Const {
	int REQUEST_CLIP_IMAGE = 2028;
	int REQUEST_TAKE_PHOTO = 2029;
}

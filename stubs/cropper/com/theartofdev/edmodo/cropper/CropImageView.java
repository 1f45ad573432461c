/* Stand-in for android-image-cropper's CropImageView (see CropImage): only its guideline setting. */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}

// Stand-in for com.theartofdev.edmodo:android-image-cropper 2.8 (not served by Maven Central), called
// members only: the builder collects the crop options into the intent for the library's crop screen
// (com.theartofdev.edmodo.cropper.CropImageActivity, the stand-in in this folder that crops), and
// getActivityResult reads the cropped image's uri back from a result intent under the library's key.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CropImage {
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    @NonNull
    public static ActivityBuilder activity(@Nullable Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop result carried by the crop screen's result intent, or null without one. */
    @Nullable
    public static ActivityResult getActivityResult(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
        return uri != null ? new ActivityResult(uri) : null;
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private final android.os.Bundle options = new android.os.Bundle();

        ActivityBuilder(@Nullable Uri source) {
            this.source = source;
        }

        public ActivityBuilder setOutputUri(@Nullable Uri outputUri) {
            options.putParcelable("outputUri", outputUri);
            return this;
        }

        public ActivityBuilder setActivityTitle(@Nullable CharSequence activityTitle) {
            options.putCharSequence("activityTitle", activityTitle);
            return this;
        }

        public ActivityBuilder setActivityMenuIconColor(int activityMenuIconColor) {
            options.putInt("activityMenuIconColor", activityMenuIconColor);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.putBoolean("fixAspectRatio", fixAspectRatio);
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            options.putBoolean("allowRotation", allowRotation);
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            options.putBoolean("allowFlipping", allowFlipping);
            return this;
        }

        /** Sets the ratio and, as the library does, fixes it. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putInt("aspectRatioX", aspectRatioX);
            options.putInt("aspectRatioY", aspectRatioY);
            options.putBoolean("fixAspectRatio", true);
            return this;
        }

        @NonNull
        public Intent getIntent(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.theartofdev.edmodo.cropper.CropImageActivity");
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            return intent;
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(@NonNull Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}

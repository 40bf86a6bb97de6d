/*
 * Crops the image by computing its own image matrix in setFrame each time the frame is laid out.
 * onDraw then clips the canvas to the view's current bounds with 5dp corners before the parent
 * draws, so both the crop and the rounding follow the latest size.
 */
package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import kotlin.math.max

/**
 * WWImageView that center-crops its image and clips it to rounded corners.
 * */
class ImageViewCenterCropRoundedCorners @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WWImageView(context, attrs, defStyleAttr) {
    /**
     * Reused across draws so onDraw allocates no Path or RectF; both are rebuilt from the current
     * width and height on every call.
     */
    private val clipPath = Path()
    private val bounds = RectF(0.0f, 0.0f, 0.0f, 0.0f)

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        val radiusInDp = 5.0f
        val radiusInPx =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusInDp, context.resources.displayMetrics)

        // Reset is needed because addRoundRect appends to the path; without it, shapes from
        // earlier sizes would stay in the clip.
        clipPath.reset()
        bounds.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(bounds, radiusInPx, radiusInPx, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }

    /**
     * Duplicated logic from CenterCrop behaviour of ImageView
     *
     * @see [ImageView.ScaleType.CENTER_CROP] for more explanation
     * */
    override fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        val drawable = drawable ?: return super.setFrame(left, top, right, bottom)
        val width = (right - left).toFloat()
        val height = (bottom - top).toFloat()
        val intrinsicWidth = drawable.intrinsicWidth.toFloat()
        val intrinsicHeight = drawable.intrinsicHeight.toFloat()
        // Scales up only when the view exceeds the image in some dimension and never scales down.
        // For example, a 200x100 view over a 100x100 image gives scale max(2, 1) = 2 and a 200x200
        // image, with dx = 0 and dy = -50, cropping 50px at top and bottom.
        val scale: Float = if (width > intrinsicWidth || height > intrinsicHeight) {
            max(width / intrinsicWidth, height / intrinsicHeight)
        } else {
            1.0f
        }
        val dx: Float = (width - intrinsicWidth * scale) / 2F
        val dy: Float = (height - intrinsicHeight * scale) / 2F
        val matrix = imageMatrix
        matrix.setScale(scale, scale, 0f, 0f)
        matrix.postTranslate(dx, dy)
        imageMatrix = matrix
        return super.setFrame(left, top, right, bottom)
    }
}

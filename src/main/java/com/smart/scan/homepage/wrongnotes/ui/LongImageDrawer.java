/*
 * Renders a list of image files into one tall JPEG and reports the resulting path through a
 * Listener. setData supplies the paths, and createLongImage does the work synchronously. It first
 * sizes the canvas from the scaled image heights, then allocates a bitmap and draws each image at
 * a computed y offset. It then saves the bitmap, picks an output width from the image ratio and
 * compresses the file. The two height helpers share the same width-scaling and 3:1 cap rules, so
 * reserved space and drawn images line up.
 */
package com.smart.scan.homepage.wrongnotes.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.smart.scan.R;
import com.smart.scan.library.util.DisplayUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 长图绘制工具
 */
public class LongImageDrawer extends LinearLayout {

    private final String logTag = "DrawLongPictureUtil";
    /**
     * 单张图片最大高宽比为 maxSingleImageRatio/1
     */
    private int maxSingleImageRatio = 3;
    private Context context;
    // 屏幕宽
    private int screenWidth;
    // 两侧内边距
    private int paddingHorizontal;

    private int firstOffset = 0;
    /**
     * topOffset and spacing both start at 0 and are added to the first image's y position in
     * createLongImage.
     */
    private int topOffset = 0;
    private int bottomOffset = 0;
    private int spacing = 0;
    private int extraOffset = 0;
    private int baseOffset = 0;
    /**
     * 绘制用的布局
     */
    private View drawCanvasView;
    /**
     * 容器 LinearLayout
     */
    private LinearLayout container;
    /**
     * Must be set through setData before createLongImage, since both height helpers and the draw
     * loop index into it directly.
     */
    private List<String> imagePaths;
    private Listener listener;

    /**
     * Called inline from createLongImage. onSuccess gets the compressed file path, and onFail is
     * called when bitmap allocation or saving fails.
     */
    public interface Listener {
        // 生成成功
        void onSuccess(String outPicPath);

        // 生成失败
        void onFail();
    }

    /**
     * Each constructor ends in init, so the drawing layout is inflated and laid out off-screen
     * whatever way the view is built.
     */
    public LongImageDrawer(Context context) {
        super(context);
        init(context);
    }

    public LongImageDrawer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LongImageDrawer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 压缩长图
     */
    private String compressImage(String path, int quality, int maxWidth) {
        // Writes a JPEG whose width is limited to maxWidth with no height limit, so long images
        // keep their aspect ratio. The file goes under cache/longimg with a millisecond timestamp
        // name, and the new absolute path is returned.
        return new com.nanchen.compresshelper.CompressHelper.Builder(context).setMaxWidth(maxWidth)
                .setMaxHeight(Integer.MAX_VALUE)
                .setQuality(quality)
                .setFileName("image_" + System.currentTimeMillis())
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(getContext().getCacheDir().getAbsolutePath() + File.separator + "longimg" + File.separator)
                .build()
                .compressToFile(new File(path))
                .getAbsolutePath();
    }

    /**
     * 根据索引获取顶部总高度，包括偏移值、间隔和前面各图片所占高度
     */
    private int getAllTopHeightWithIndex(int index, int baseHeight) {
        // A negative index means no images precede the slot, so the base offset is returned
        // unchanged.
        if (index < 0) {
            int height = baseHeight;
            Log.d(logTag, "---getAllTopHeightWithIndex = " + height);
            return height;
        }
        int height = 0;
        // Sums the scaled heights of images 0..index inclusive, using the same width scaling and
        // ratio cap as getAllImageHeight so the positions match the canvas size. A zero width here
        // is skipped, as in getAllImageHeight.
        for (int i = 0; i < index + 1; i++) {
            int[] wh = BitmapUtils.getImageSize(imagePaths.get(i));
            int w = wh[0];
            int h = wh[1];
            if (w == 0) continue;
            wh[0] = screenWidth - paddingHorizontal * 2;
            wh[1] = (screenWidth - paddingHorizontal * 2) * h / w;
            if ((float) h / w > maxSingleImageRatio) {
                // 当高宽比 大于 maxSingleImageRatio 时，采用最大比例
                wh[1] = (screenWidth - paddingHorizontal * 2) * maxSingleImageRatio;
                Log.d(logTag, "getAllImageHeight w h > maxSingleImageRatio = " + Arrays.toString(wh));
            }
            height = height + wh[1];
        }
        // Each preceding image also takes 6dp of divider. For a base B and a first image 800 px
        // tall, index 0 gives B + 800 + 6dp.
        int dp2px = DisplayUtils.dp2px(context, 6);
        int result = baseHeight + height + dp2px * (index + 1);
        Log.d(logTag, "---getAllTopHeightWithIndex = " + result);
        return result;
    }

    // 这个方法用来生成图片
    private Bitmap captureLayout(LinearLayout pic, int width, int height) {
        // Draws the layout into a new ARGB_8888 bitmap of the given size, then resizes the result
        // to screenWidth wide at the same height.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        pic.draw(canvas);
        bitmap = BitmapUtils.resizeBitmap(bitmap, screenWidth, height);
        return bitmap;
    }

    private void init(Context context) {
        this.context = context;
        screenWidth = DisplayUtils.getScreenWidth(context);
        // The 40 is in pixels, not dp, so the image width is screenWidth - 80 px on every density.
        paddingHorizontal = 40;
        // Inflated with attachToRoot false, so the canvas layout is never added to this view and
        // exists only for off-screen drawing.
        drawCanvasView = LayoutInflater.from(context).inflate(R.layout.layout_draw_canvas, this, false);

        // 查找控件
        findContainer();
    }

    /**
     * 设置 给这个Bitmap的四角加上圆弧
     */
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        // A null input yields null, which the draw loop treats as an image to skip.
        if (bitmap == null) {
            return null;
        }
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            paint.setAntiAlias(true);
            paint.setDither(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            // The black round rectangle acts as a mask: with SRC_IN, the source bitmap is kept
            // only where this shape was drawn. A radius of 0, as createLongImage passes, keeps
            // square corners.
            canvas.drawRoundRect(rectF, pixels, pixels, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, src, rect, paint);
            Log.d(logTag, "getRoundedCornerBitmap w h = " + output.getWidth() + " × " + output.getHeight());
            return output;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When drawing throws, the original uncropped bitmap is returned instead of the masked
        // copy.
        return bitmap;
    }

    /**
     * 查找容器
     */
    private void findContainer() {
        container = drawCanvasView.findViewById(R.id.ll_container);

        // 在屏幕外完成测量和布局
        measureAndLayout(container);
    }

    /**
     * 将子view测量布局,让系统将这些view显示到离屏缓存中
     */
    private void measureAndLayout(View child) {
        // The first layout call gives the view screen-sized bounds before measuring. The later
        // layout call replaces them with the measured size.
        int screenWidth = DisplayUtils.getScreenWidth();
        int screenHeight = DisplayUtils.getScreenHeight(context);
        child.layout(0, 0, screenWidth, screenHeight);

        // 为子View指定具体的宽高
        child.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));

        // 设置子view的显示区域
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    /**
     * 获取所有图片的高度
     */
    private int getAllImageHeight() {
        // Example with screenWidth 1080: images 500×400 and 200×1000 map to 800 and 3000 px. The
        // second is capped because 1000/200 = 5 exceeds 3. The sum is 3800 + 2 × 6dp.
        int height = 0;
        for (int i = 0; i < imagePaths.size(); i++) {
            int[] wh = BitmapUtils.getImageSize(imagePaths.get(i));
            int w = wh[0];
            int h = wh[1];
            // Images whose width reads as 0 add no height and no scaled slot, though their 6dp
            // divider is still counted below.
            if (w == 0) continue;
            wh[0] = screenWidth - paddingHorizontal * 2;
            wh[1] = (screenWidth - paddingHorizontal * 2) * h / w;
            if ((float) h / w > maxSingleImageRatio) {
                // 当高宽比 大于 maxSingleImageRatio 时，采用最大比例
                wh[1] = (screenWidth - paddingHorizontal * 2) * maxSingleImageRatio;
                Log.d(logTag, "getAllImageHeight w h > maxSingleImageRatio = " + Arrays.toString(wh));
            }
            height = height + wh[1];
        }
        int dp2px = DisplayUtils.dp2px(context, 6);

        // 加上分割线
        int result = height + dp2px * imagePaths.size();
        Log.d(logTag, "---getAllImageHeight = " + result);
        return result;
    }

    /**
     * 设置Listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener so results of later calls are not delivered.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * 生成长图
     */
    public void createLongImage() {
        final List<String> pictures = imagePaths;
        // With an empty list the height stays 0. Both createBitmap calls then throw, and the
        // listener receives onFail.
        boolean pictureAvailable = pictures != null & pictures.size() > 0;
        int totalHeight = 0;
        if (pictureAvailable) {
            // 加上图片总高度
            totalHeight += getAllImageHeight();
            // Adds 16dp of extra height below the images.
            totalHeight += DisplayUtils.dp2px(context, 16);
        }
        // 生成的长图的宽高
        final int width = screenWidth;
        final int height = totalHeight;

        // 新建一个指定宽高的ARGB_8888格式的图片
        Bitmap bitmap;
        try {
            // If allocation throws, the code retries with RGB_565, which uses half the memory per
            // pixel. OutOfMemoryError is an Error, not an Exception, so it is caught explicitly;
            // if the retry also fails, the listener is told and nothing is drawn.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            } catch (Exception | OutOfMemoryError e1) {
                e1.printStackTrace();
                if (listener != null) listener.onFail();
                return;
            }
        }

        //所有绘制工作都基于canvas
        Canvas canvas = new Canvas(bitmap);

        //填充白色背景，防止透明
        canvas.drawColor(Color.WHITE);
        final Paint paint = new Paint();
        // 抗锯齿
        paint.setAntiAlias(true);
        // 防抖动
        paint.setDither(true);
        // 滤波处理
        paint.setFilterBitmap(true);

        //从topOffset位开始绘制
        int nextOffset = topOffset;

        if (pictureAvailable) {
            for (int i = 0; i < imagePaths.size(); i++) {
                // 按可用宽度缩放图片
                Bitmap bitmap1;
                int borderWidth = screenWidth - paddingHorizontal * 2;
                // Every image is scaled to the same border width used in the height sums, so drawn
                // heights match the reserved slots; images taller than the 3:1 cap are cropped to
                // the capped height.
                bitmap1 = BitmapUtils.scaleToWidth(BitmapFactory.decodeFile(imagePaths.get(i)), borderWidth);
                if (bitmap1 != null && bitmap1.getHeight() > borderWidth * maxSingleImageRatio) {
                    bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), borderWidth * maxSingleImageRatio);
                }
                // A radius of 0 makes this a copy through the mask with unchanged corners.
                bitmap1 = getRoundedCornerBitmap(bitmap1, 0);
                int yOffset;
                // The first image sits at the base offset plus 13dp. Image i sits below the scaled
                // heights and dividers of images 0..i-1, matching the slots counted in
                // getAllImageHeight.
                if (i == 0) {
                    yOffset = nextOffset + spacing + DisplayUtils.dp2px(context, 13);
                } else {
                    yOffset = getAllTopHeightWithIndex(i - 1, nextOffset + spacing + DisplayUtils.dp2px(context, 13));
                }
                // If a file fails to decode, its slot stays white and the following images keep
                // their computed positions.
                if (bitmap1 != null)
                    canvas.drawBitmap(bitmap1, paddingHorizontal, yOffset, paint);
            }
        }

        String longPicPath;
        try {
            // 保存图片
            longPicPath = BitmapUtils.saveBitmap(AppRuntime.getContext(), bitmap);
            float ratio = BitmapUtils.getImageRatio(longPicPath);

            // 根据图片宽高比设置压缩尺寸
            if (ratio >= 10) {
                maxOutputWidth = 750;
            } else if (ratio >= 5 && ratio < 10) {
                maxOutputWidth = 900;
            } else {
                maxOutputWidth = screenWidth;
            }

            // 生成长图
            try {
                // Compresses at JPEG quality 80. Only an OutOfMemoryError leads to the smaller
                // retry.
                longPicPath = compressImage(longPicPath, 80, maxOutputWidth);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // 如果内存不足，将压缩尺寸减半
                maxOutputWidth = maxOutputWidth / 2;
                try {
                    longPicPath = compressImage(longPicPath, 50, maxOutputWidth);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // The quality-30 attempt runs only when the quality-50 call throws an
                    // Exception, and it uses the same halved width.
                    longPicPath = compressImage(longPicPath, 30, maxOutputWidth);
                }
            }
            Log.d(logTag, "最终生成的长图路径为：" + longPicPath);
            if (listener != null) listener.onSuccess(longPicPath);
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) listener.onFail();
        }
    }

    /**
     * Holds the width chosen by the last createLongImage run; it is reassigned before each
     * compression.
     */
    private int maxOutputWidth;

    /**
     * A null list is stored as an empty list.
     */
    public void setData(List<String> images) {
        this.imagePaths = images;
        if (images == null) {
            imagePaths = new ArrayList<>();
        }
    }
}

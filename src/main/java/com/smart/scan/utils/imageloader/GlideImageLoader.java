/*
 * Static helpers that start Glide loads into an ImageView from a Uri, File, URL string, resource
 * id or Drawable, plus a URL preload and a listener-driven URL load that uses no view. Each view
 * loader builds one request chain: an optional asGif() step, the source, an error drawable,
 * optional options (a placeholder, or a center-crop with rounded corners), an optional size
 * override, and finally into(). Most loaders first check ContextUtils.isContextAlive and a
 * non-null view, while the activity, fragment and Uri-with-options variants use their own checks.
 * Every view loader catches exceptions thrown while building the request and only prints them, so
 * the caller is never told. The class keeps no state of its own, and Glide owns all caching
 * between calls.
 */
package com.smart.scan.utils.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.smart.scan.R;
import com.smart.scan.library.util.ContextUtils;
import com.smart.scan.library.util.DisplayUtils;

import java.io.File;

/**
 * Has no fields and every method is static and self-contained, so the loaders can be called in any
 * order. Each call builds and starts one fresh Glide request.
 */
public class GlideImageLoader {

    /**
     * Loads a Uri with a placeholder and fixes the decode size through override(), applying no
     * crop or rounding. For example, width 200 and height 100 ask Glide for a 200x100 pixel result
     * whatever size the view measures at. Nothing starts when the context is not alive or the view
     * is null.
     */
    public static void loadUriWithSize(Context context, ImageView imageView, Uri srcUri, int placeholderId, int width, int height, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // The int is a placeholder drawable id, not a radius: no corners are rounded here,
                // unlike the float radius used in the rounded-corner loaders.
                RequestOptions requestOptions = RequestOptions.placeholderOf(placeholderId).skipMemoryCache(false);
                if (asGif) {
                    // asGif() makes Glide decode the source as an animated GIF, and override()
                    // comes after apply() so the explicit size goes on the final request.
                    Glide.with(context).asGif().load(srcUri).error(R.drawable.ic_image_failed).apply(requestOptions).override(width, height).into(imageView);
                } else {
                    Glide.with(context).load(srcUri).error(R.drawable.ic_image_failed).apply(requestOptions).override(width, height).into(imageView);
                }
            } catch (Exception e) {
                // Only exceptions thrown while building or starting the request land here. A load
                // that fails later shows the error drawable instead, and neither case reports back
                // to the caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a Uri cropped to fill the view with rounded corners. radius is in dp and is converted
     * by DisplayUtils.dp2px before reaching RoundedCorners, which takes a pixel radius.
     */
    public static void loadUriWithRoundedCorners(Context context, ImageView imageView, Uri srcUri, float radius, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // The MultiTransformation applies CenterCrop first and RoundedCorners second, so
                // the corners are cut on the image that has already been cropped to the view's
                // shape. With the order reversed, the crop could cut the rounded corners away
                // again.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(radius)))).skipMemoryCache(false);
                if (asGif) {
                    Glide.with(context).asGif().load(srcUri).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                } else {
                    Glide.with(context).load(srcUri).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same rounded-corner request as loadUriWithRoundedCorners but reads from a File. No
     * placeholder is set, so only the error drawable covers a failed read.
     */
    public static void loadFileWithRoundedCorners(Context context, ImageView imageView, File srcFile, float radius, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(radius)))).skipMemoryCache(false);
                if (asGif) {
                    Glide.with(context).asGif().load(srcFile).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                } else {
                    Glide.with(context).load(srcFile).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same rounded-corner request with a String source, which is handed to Glide
     * unchanged.
     */
    public static void loadUrlWithRoundedCorners(Context context, ImageView imageView, String srcUrl, float radius, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(radius)))).skipMemoryCache(false);
                if (asGif) {
                    Glide.with(context).asGif().load(srcUrl).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                } else {
                    Glide.with(context).load(srcUrl).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a File with a placeholder shown while loading. It applies no transformation or size
     * override, so Glide sizes the image to the view.
     */
    public static void loadFileWithIntOption(Context context, ImageView imageView, File srcFile, int placeholderId, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // placeholderId goes to RequestOptions.placeholderOf, while error() still receives
                // R.drawable.ic_image_failed.
                RequestOptions requestOptions = RequestOptions.placeholderOf(placeholderId).skipMemoryCache(false);
                if (asGif) {
                    Glide.with(context).asGif().load(srcFile).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                } else {
                    Glide.with(context).load(srcFile).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads an Android resource id with a placeholder. srcResId is the image itself, not a
     * drawable used for error or placeholder.
     */
    public static void loadResourceIdWithIntOption(Context context, ImageView imageView, int srcResId, int placeholderId, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions requestOptions = RequestOptions.placeholderOf(placeholderId).skipMemoryCache(false);
                if (asGif) {
                    Glide.with(context).asGif().load(srcResId).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                } else {
                    Glide.with(context).load(srcResId).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a URL with both a caller-chosen placeholder and a caller-chosen failure image, and
     * applies no transformation.
     */
    public static void loadUrlWithPlaceholder(Context context, ImageView imageView, String srcUrl, int placeholderId, int errorId, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // Only this URL loader passes the caller's errorId to error() instead of
                // R.drawable.ic_image_failed.
                RequestOptions requestOptions = RequestOptions.placeholderOf(placeholderId).skipMemoryCache(false);
                if (asGif) {
                    Glide.with(context).asGif().load(srcUrl).error(errorId).apply(requestOptions).into(imageView);
                } else {
                    Glide.with(context).load(srcUrl).error(errorId).apply(requestOptions).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a URL with a caller-chosen placeholder and the shared ic_image_failed failure image.
     */
    public static void loadUrlWithIntOption(Context context, ImageView imageView, String srcUrl, int placeholderId, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions requestOptions = RequestOptions.placeholderOf(placeholderId).skipMemoryCache(false);
                if (asGif) {
                    Glide.with(context).asGif().load(srcUrl).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                } else {
                    Glide.with(context).load(srcUrl).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Combines the rounded-corner transform with a fixed decode size. For example, width 300 and
     * height 300 decode the file toward a 300x300 box, crop it to fill that box, then round the
     * corners.
     */
    public static void loadFileResized(Context context, ImageView imageView, File srcFile, float radius, int width, int height, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // The width and height are passed to override() after the options are applied, and the
                // rounding radius is converted from dp to px the same way as in
                // loadUriWithRoundedCorners.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(radius)))).skipMemoryCache(false);
                if (asGif) {
                    Glide.with(context).asGif().load(srcFile).error(R.drawable.ic_image_failed).apply(requestOptions).override(width, height).into(imageView);
                } else {
                    Glide.with(context).load(srcFile).error(R.drawable.ic_image_failed).apply(requestOptions).override(width, height).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks only that the activity and view are non-null, not whether the activity is finishing.
     * The request is bound to the activity through Glide.with(activity).
     */
    public static void loadDrawableForActivity(Activity activity, ImageView imageView, Drawable drawable, RequestOptions requestOptions, boolean asGif) {
        if (activity != null && imageView != null) {
            try {
                // A null requestOptions skips apply(), so the request carries only the error
                // drawable. Otherwise the caller's options are applied after error().
                if (requestOptions == null) {
                    // The asGif flag only decides whether asGif() is inserted first in the
                    // chain; the rest of the chain is the same on both branches.
                    if (asGif) {
                        Glide.with(activity).asGif().load(drawable).error(R.drawable.ic_image_failed).into(imageView);
                    } else {
                        Glide.with(activity).load(drawable).error(R.drawable.ic_image_failed).into(imageView);
                    }
                } else {
                    if (asGif) {
                        Glide.with(activity).asGif().load(drawable).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    } else {
                        Glide.with(activity).load(drawable).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips the load when the activity is destroyed or finishing. Glide.with rejects a destroyed
     * activity, and a finishing screen would not show the image anyway.
     */
    public static void loadUrlForActivity(Activity activity, ImageView imageView, String srcUrl, RequestOptions requestOptions, boolean asGif) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && imageView != null) {
            try {
                if (requestOptions == null) {
                    if (asGif) {
                        Glide.with(activity).asGif().load(srcUrl).error(R.drawable.ic_image_failed).into(imageView);
                    } else {
                        Glide.with(activity).load(srcUrl).error(R.drawable.ic_image_failed).into(imageView);
                    }
                } else {
                    if (asGif) {
                        Glide.with(activity).asGif().load(srcUrl).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    } else {
                        Glide.with(activity).load(srcUrl).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isAdded() makes sure the fragment is attached to its host before Glide.with(fragment), which
     * binds the request to the fragment's lifecycle.
     */
    public static void loadUrlForFragment(Fragment fragment, ImageView imageView, String srcUrl, RequestOptions requestOptions, boolean asGif) {
        if (fragment != null && fragment.isAdded() && imageView != null) {
            try {
                // The same null-options branching as the activity loaders: null means only the
                // error drawable, and non-null means the caller's options as well.
                if (requestOptions == null) {
                    if (asGif) {
                        Glide.with(fragment).asGif().load(srcUrl).error(R.drawable.ic_image_failed).into(imageView);
                    } else {
                        Glide.with(fragment).load(srcUrl).error(R.drawable.ic_image_failed).into(imageView);
                    }
                } else {
                    if (asGif) {
                        Glide.with(fragment).asGif().load(srcUrl).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    } else {
                        Glide.with(fragment).load(srcUrl).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a resource id with caller-supplied options, or with none when requestOptions is null.
     */
    public static void loadResourceIdWithOptions(Context context, ImageView imageView, int srcResId, RequestOptions requestOptions, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                if (requestOptions == null) {
                    if (asGif) {
                        Glide.with(context).asGif().load(srcResId).error(R.drawable.ic_image_failed).into(imageView);
                    } else {
                        Glide.with(context).load(srcResId).error(R.drawable.ic_image_failed).into(imageView);
                    }
                } else {
                    if (asGif) {
                        Glide.with(context).asGif().load(srcResId).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    } else {
                        Glide.with(context).load(srcResId).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a File with caller-supplied options, or with none when requestOptions is null.
     */
    public static void loadFileWithOptions(Context context, ImageView imageView, File srcFile, RequestOptions requestOptions, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                if (requestOptions == null) {
                    if (asGif) {
                        Glide.with(context).asGif().load(srcFile).error(R.drawable.ic_image_failed).into(imageView);
                    } else {
                        Glide.with(context).load(srcFile).error(R.drawable.ic_image_failed).into(imageView);
                    }
                } else {
                    if (asGif) {
                        Glide.with(context).asGif().load(srcFile).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    } else {
                        Glide.with(context).load(srcFile).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other Context-based loaders, checks only context != null rather than
     * ContextUtils.isContextAlive before calling Glide.with.
     */
    public static void loadUriWithOptions(Context context, ImageView imageView, Uri srcUri, RequestOptions requestOptions, boolean asGif) {
        if (context != null && imageView != null) {
            try {
                if (requestOptions == null) {
                    if (asGif) {
                        Glide.with(context).asGif().load(srcUri).error(R.drawable.ic_image_failed).into(imageView);
                    } else {
                        Glide.with(context).load(srcUri).error(R.drawable.ic_image_failed).into(imageView);
                    }
                } else {
                    if (asGif) {
                        Glide.with(context).asGif().load(srcUri).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    } else {
                        Glide.with(context).load(srcUri).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a URL bound to a plain Context, with the same null-options branching as
     * loadUrlForActivity.
     */
    public static void loadUrlWithOptions(Context context, ImageView imageView, String srcUrl, RequestOptions requestOptions, boolean asGif) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                if (requestOptions == null) {
                    if (asGif) {
                        Glide.with(context).asGif().load(srcUrl).error(R.drawable.ic_image_failed).into(imageView);
                    } else {
                        Glide.with(context).load(srcUrl).error(R.drawable.ic_image_failed).into(imageView);
                    }
                } else {
                    if (asGif) {
                        Glide.with(context).asGif().load(srcUrl).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    } else {
                        Glide.with(context).load(srcUrl).error(R.drawable.ic_image_failed).apply(requestOptions).into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only this loader is neither passed an asGif flag nor given the asGif() step, and it sets
     * its own disk cache strategy. An empty or missing path still builds a File, and the failure
     * drawable is shown if it cannot be read.
     */
    public static void loadFilePathWithCache(Context context, String srcFilePath, ImageView imageView, int placeholderId) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // skipMemoryCache(true) keeps the decoded image out of Glide's memory cache, while
                // DiskCacheStrategy.ALL stores both the source data and the decoded result on
                // disk. SIZE_ORIGINAL in both dimensions decodes at the image's own pixel size
                // rather than the view's size.
                Glide.with(context).load(new File(srcFilePath)).placeholder(placeholderId).error(R.drawable.ic_image_failed).skipMemoryCache(true).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the URL with no view or target and keeps the raw downloaded data in Glide's disk
     * cache (DiskCacheStrategy.DATA). A later load of the same URL can then be served from disk.
     */
    public static void preloadUrl(Context context, String srcUrl) {
        if (!ContextUtils.isContextAlive(context)) return;
        // This call has no try/catch, unlike the view loaders, so an exception thrown here reaches
        // the caller.
        Glide.with(context).load(srcUrl).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
    }

    /**
     * Loads a URL without a view and reports the outcome through loadListener, whose onLoadSuccess
     * receives the decoded Drawable. A null loadListener still runs the load but reports nothing.
     */
    public static void loadUrlWithListener(Context context, String srcUrl, ImageLoadListener loadListener) {
        if (!ContextUtils.isContextAlive(context)) return;
        // The RequestListener is attached before into(), so it sees every outcome of this request.
        Glide.with(context).load(srcUrl).error(R.drawable.ic_image_failed).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (loadListener != null) {
                    loadListener.onLoadFail();
                }
                // Returning false leaves the failure to Glide's normal handling, so the target
                // still receives the error drawable after onLoadFail has run.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (loadListener != null) {
                    loadListener.onLoadSuccess(resource);
                }
                // Returning false lets Glide go on to deliver the drawable to the target below,
                // after onLoadSuccess has already received it.
                return false;
            }
        }).into(new SimpleTarget<Drawable>() {
            // Left empty on purpose, since the drawable already reached the caller through
            // loadListener in the RequestListener.
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            }
        });
    }
}

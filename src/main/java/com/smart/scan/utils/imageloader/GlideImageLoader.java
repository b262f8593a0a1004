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
import com.bumptech.glide.load.resource.bitmap.Oooo000_2;
import com.bumptech.glide.load.resource.bitmap.o0O0O00;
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
 * Static helpers that start image loads into an ImageView. Every entry point does nothing when the
 * context (or activity or fragment) is gone or the view is null, and any exception thrown while
 * building or starting the request is printed and swallowed, so callers never see a failure and
 * the view keeps whatever it showed before.
 */
public class GlideImageLoader {

    public static void loadUriWithSize(Context context, ImageView imageView, Uri srcUri, int radius, int width, int height, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // The int radius goes to RequestOptions.o0000Oo exactly as given, with no dp
                // conversion, unlike the float radius used in the rounded-corner loaders.
                RequestOptions requestOptions = RequestOptions.o0000Oo(radius).o0OOO0o(false);
                if (isEnableCache) {
                    Glide.OooOooo(context).OooO0oO().load(srcUri).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o00O0O(width, height).o0000Oo0(imageView);
                } else {
                    Glide.OooOooo(context).load(srcUri).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o00O0O(width, height).o0000Oo0(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUriWithRoundedCorners(Context context, ImageView imageView, Uri srcUri, float radius, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // The two transformations are applied in the order given, so the first runs before
                // the corners are rounded. The radius is in dp and is turned into pixels first;
                // for example, on a screen with a density of 3, a radius of 4 dp becomes 12 px.
                RequestOptions requestOptions = RequestOptions.o00000OO(new MultiTransformation<>(new Oooo000_2(), new o0O0O00(DisplayUtils.dp2px(radius)))).o0OOO0o(false);
                if (isEnableCache) {
                    Glide.OooOooo(context).OooO0oO().load(srcUri).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                } else {
                    Glide.OooOooo(context).load(srcUri).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadFileWithRoundedCorners(Context context, ImageView imageView, File srcFile, float radius, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions requestOptions = RequestOptions.o00000OO(new MultiTransformation<>(new Oooo000_2(), new o0O0O00(DisplayUtils.dp2px(radius)))).o0OOO0o(false);
                if (isEnableCache) {
                    Glide.OooOooo(context).OooO0oO().load(srcFile).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                } else {
                    Glide.OooOooo(context).load(srcFile).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUrlWithRoundedCorners(Context context, ImageView imageView, String srcUrl, float radius, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions requestOptions = RequestOptions.o00000OO(new MultiTransformation<>(new Oooo000_2(), new o0O0O00(DisplayUtils.dp2px(radius)))).o0OOO0o(false);
                if (isEnableCache) {
                    Glide.OooOooo(context).OooO0oO().load(srcUrl).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                } else {
                    Glide.OooOooo(context).load(srcUrl).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadFileWithIntOption(Context context, ImageView imageView, File srcFile, int placeholderId, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // placeholderId goes to RequestOptions.o0000Oo, while OooOOOO still receives
                // R.drawable.ic_image_failed.
                RequestOptions requestOptions = RequestOptions.o0000Oo(placeholderId).o0OOO0o(false);
                if (isEnableCache) {
                    Glide.OooOooo(context).OooO0oO().load(srcFile).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                } else {
                    Glide.OooOooo(context).load(srcFile).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadResourceIdWithIntOption(Context context, ImageView imageView, int srcResId, int placeholderId, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions requestOptions = RequestOptions.o0000Oo(placeholderId).o0OOO0o(false);
                if (isEnableCache) {
                    Glide.OooOooo(context).OooO0oO().load(srcResId).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                } else {
                    Glide.OooOooo(context).load(srcResId).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUrlWithPlaceholder(Context context, ImageView imageView, String srcUrl, int radius, int placeholderId, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // Only this URL loader passes the caller's placeholderId to OooOOOO instead of
                // R.drawable.ic_image_failed.
                RequestOptions requestOptions = RequestOptions.o0000Oo(radius).o0OOO0o(false);
                if (isEnableCache) {
                    Glide.OooOooo(context).OooO0oO().load(srcUrl).OooOOOO(placeholderId).OooO00o(requestOptions).o0000Oo0(imageView);
                } else {
                    Glide.OooOooo(context).load(srcUrl).OooOOOO(placeholderId).OooO00o(requestOptions).o0000Oo0(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUrlWithIntOption(Context context, ImageView imageView, String srcUrl, int radius, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions requestOptions = RequestOptions.o0000Oo(radius).o0OOO0o(false);
                if (isEnableCache) {
                    Glide.OooOooo(context).OooO0oO().load(srcUrl).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                } else {
                    Glide.OooOooo(context).load(srcUrl).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadFileResized(Context context, ImageView imageView, File srcFile, float radius, int width, int height, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // The width and height are passed to o00O0O after the options are applied, and the
                // rounding radius is converted from dp to px the same way as in
                // loadUriWithRoundedCorners.
                RequestOptions requestOptions = RequestOptions.o00000OO(new MultiTransformation<>(new Oooo000_2(), new o0O0O00(DisplayUtils.dp2px(radius)))).o0OOO0o(false);
                if (isEnableCache) {
                    Glide.OooOooo(context).OooO0oO().load(srcFile).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o00O0O(width, height).o0000Oo0(imageView);
                } else {
                    Glide.OooOooo(context).load(srcFile).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o00O0O(width, height).o0000Oo0(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadDrawableForActivity(Activity activity, ImageView imageView, Drawable drawable, RequestOptions requestOptions, boolean isEnableCache) {
        // Only null is checked here, so a destroyed activity still reaches Glide. Any exception
        // from that call is caught below.
        if (activity != null && imageView != null) {
            try {
                // A null requestOptions means no options are applied; the failure drawable is
                // still set on both branches.
                if (requestOptions == null) {
                    // The cache flag only decides whether OooO0oO() is inserted first in the
                    // chain; the rest of the chain is the same on both branches.
                    if (isEnableCache) {
                        Glide.OooOoo(activity).OooO0oO().load(drawable).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    } else {
                        Glide.OooOoo(activity).load(drawable).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    }
                } else {
                    if (isEnableCache) {
                        Glide.OooOoo(activity).OooO0oO().load(drawable).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    } else {
                        Glide.OooOoo(activity).load(drawable).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUrlForActivity(Activity activity, ImageView imageView, String srcUrl, RequestOptions requestOptions, boolean isEnableCache) {
        // An activity that is destroyed or finishing is skipped here, before the request is tied
        // to its lifecycle.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && imageView != null) {
            try {
                if (requestOptions == null) {
                    if (isEnableCache) {
                        Glide.OooOoo(activity).OooO0oO().load(srcUrl).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    } else {
                        Glide.OooOoo(activity).load(srcUrl).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    }
                } else {
                    if (isEnableCache) {
                        Glide.OooOoo(activity).OooO0oO().load(srcUrl).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    } else {
                        Glide.OooOoo(activity).load(srcUrl).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUrlForFragment(Fragment fragment, ImageView imageView, String srcUrl, RequestOptions requestOptions, boolean isEnableCache) {
        // A fragment that is not added has no host to tie the request to, so it is skipped.
        if (fragment != null && fragment.isAdded() && imageView != null) {
            try {
                if (requestOptions == null) {
                    if (isEnableCache) {
                        Glide.Oooo00O(fragment).OooO0oO().load(srcUrl).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    } else {
                        Glide.Oooo00O(fragment).load(srcUrl).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    }
                } else {
                    if (isEnableCache) {
                        Glide.Oooo00O(fragment).OooO0oO().load(srcUrl).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    } else {
                        Glide.Oooo00O(fragment).load(srcUrl).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadResourceIdWithOptions(Context context, ImageView imageView, int srcResId, RequestOptions requestOptions, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                if (requestOptions == null) {
                    if (isEnableCache) {
                        Glide.OooOooo(context).OooO0oO().load(srcResId).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    } else {
                        Glide.OooOooo(context).load(srcResId).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    }
                } else {
                    if (isEnableCache) {
                        Glide.OooOooo(context).OooO0oO().load(srcResId).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    } else {
                        Glide.OooOooo(context).load(srcResId).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadFileWithOptions(Context context, ImageView imageView, File srcFile, RequestOptions requestOptions, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                if (requestOptions == null) {
                    if (isEnableCache) {
                        Glide.OooOooo(context).OooO0oO().load(srcFile).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    } else {
                        Glide.OooOooo(context).load(srcFile).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    }
                } else {
                    if (isEnableCache) {
                        Glide.OooOooo(context).OooO0oO().load(srcFile).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    } else {
                        Glide.OooOooo(context).load(srcFile).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUriWithOptions(Context context, ImageView imageView, Uri srcUri, RequestOptions requestOptions, boolean isEnableCache) {
        // This check is only a null test, not ContextUtils.isContextAlive, so a request can still
        // be started for a context that is finishing or destroyed. Any exception that causes is
        // caught below.
        if (context != null && imageView != null) {
            try {
                if (requestOptions == null) {
                    if (isEnableCache) {
                        Glide.OooOooo(context).OooO0oO().load(srcUri).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    } else {
                        Glide.OooOooo(context).load(srcUri).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    }
                } else {
                    if (isEnableCache) {
                        Glide.OooOooo(context).OooO0oO().load(srcUri).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    } else {
                        Glide.OooOooo(context).load(srcUri).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUrlWithOptions(Context context, ImageView imageView, String srcUrl, RequestOptions requestOptions, boolean isEnableCache) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                if (requestOptions == null) {
                    if (isEnableCache) {
                        Glide.OooOooo(context).OooO0oO().load(srcUrl).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    } else {
                        Glide.OooOooo(context).load(srcUrl).OooOOOO(R.drawable.ic_image_failed).o0000Oo0(imageView);
                    }
                } else {
                    if (isEnableCache) {
                        Glide.OooOooo(context).OooO0oO().load(srcUrl).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    } else {
                        Glide.OooOooo(context).load(srcUrl).OooOOOO(R.drawable.ic_image_failed).OooO00o(requestOptions).o0000Oo0(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only this loader is neither passed a cache flag nor given the OooO0oO() step, and it sets
     * its own disk cache strategy. An empty or missing path still builds a File, and the failure
     * drawable is shown if it cannot be read.
     */
    public static void loadFilePathWithCache(Context context, String srcFilePath, ImageView imageView, int placeholderId) {
        if (ContextUtils.isContextAlive(context) && imageView != null) {
            try {
                // Integer.MIN_VALUE for both dimensions keeps the original image size
                Glide.OooOooo(context).load(new File(srcFilePath)).o00Oo0(placeholderId).OooOOOO(R.drawable.ic_image_failed).o0OOO0o(true).o00O0O(Integer.MIN_VALUE, Integer.MIN_VALUE).OooO(DiskCacheStrategy.OooO00o).o0000Oo0(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void preloadUrl(Context context, String srcUrl) {
        if (!ContextUtils.isContextAlive(context)) return;
        // Unlike the other loaders, this call is outside any try block, so an exception while
        // starting the request reaches the caller. Nothing is shown; the request is only started
        // and not attached to a view.
        Glide.OooOooo(context).load(srcUrl).OooO(DiskCacheStrategy.OooO0OO).o000OoO();
    }

    public static void loadUrlWithListener(Context context, String srcUrl, ImageLoadListener loadListener) {
        if (!ContextUtils.isContextAlive(context)) return;
        // The listener returns false in both callbacks so the request still handles the result
        // itself; the caller's ImageLoadListener is only told about it and may be null. Because
        // there is no ImageView, the drawable reaches the caller only through onLoadSuccess.
        Glide.OooOooo(context).load(srcUrl).OooOOOO(R.drawable.ic_image_failed).o0000OoO(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (loadListener != null) {
                    loadListener.onLoadFail();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (loadListener != null) {
                    loadListener.onLoadSuccess(resource);
                }
                return false;
            }
        }).o0000OO(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            }
        });
    }
}

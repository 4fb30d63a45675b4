/*
 * Wraps a banner ad view in a PopupWindow anchored to the activity's decor view, positioned either
 * by gravity or at explicit coordinates. Construction posts banner creation to the UI thread. The
 * popup and its two layout listeners are built only on the first load callback, so show, hide and
 * setPosition move nothing until then. show, hide, load, setPosition and destroy all run on the UI
 * thread and share the banner, popup, hidden, gravity and position fields with those listeners,
 * which recompute the popup's place whenever the layout changes.
 */
package com.zallano.ads;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public class BannerWrapper {
    /**
     * Supplies the UI thread, the window whose decor view anchors the popup, and the display
     * metrics.
     */
    Activity activity;
    private BannerView banner;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private View.OnLayoutChangeListener layoutListener;
    private BannerListener listener;
    /**
     * True between hide() and show(); while it is set, the decor layout listener skips
     * repositioning.
     */
    boolean hidden;
    /**
     * -1 selects the explicit posX/posY coordinates; any other value is passed to
     * BannerLayoutUtils.
     */
    private int gravity;
    PopupWindow popup;
    private int placementId;
    private int posX;
    private int posY;

    public BannerWrapper(Activity activity, int placementId, int gravity) {
        this.activity = activity;
        this.gravity = gravity;
        this.placementId = placementId;
        createBanner();
    }

    /**
     * Starts in explicit-coordinate mode by setting gravity to -1.
     */
    public BannerWrapper(Activity activity, int placementId, int posX, int posY) {
        this.activity = activity;
        this.placementId = placementId;
        this.gravity = -1;
        this.posX = posX;
        this.posY = posY;
        createBanner();
    }

    // A gravity of -1 means the banner is placed at the explicit posX/posY coordinates.
    final Point computePosition(View decorView) {
        int x = 0;
        int y = 0;
        if (this.gravity == -1) {
            x = this.posX;
            // The popup is placed as a drop-down below the decor view, so subtracting the decor
            // height turns a top-based posY into an offset from the anchor's bottom: for example,
            // posY 50 with a decor height of 1920 gives -1870.
            y = this.posY - decorView.getHeight();
        } else {
            // In gravity mode, both offsets come from BannerLayoutUtils, given the banner's pixel
            // size and the decor view's size.
            x = BannerLayoutUtils.offsetX(this.gravity, this.banner.getSize().getWidthInPixels(this.activity), decorView.getWidth());
            y = BannerLayoutUtils.offsetY(this.gravity, this.banner.getSize().getHeightInPixels(this.activity), decorView.getHeight());
        }
        return new Point(x, y);
    }

    /**
     * Runs on the UI thread. It creates the banner, starts loading it for placementId and installs
     * the listener that builds the popup.
     */
    class CreateBannerTask implements Runnable {
        CreateBannerTask() {
        }

        @Override
        public void run() {
            banner = new BannerView(activity.getApplicationContext());
            banner.setPlacementIdAndLoad(placementId, 1);
            banner.setBannerListener(new BannerListener() {
                @Override
                public void onLoaded() {
                    // The popup is built only on the first onLoaded; later loads just forward the
                    // event.
                    if (BannerWrapper.this.popup == null) {
                        BannerWrapper.this.layoutListener = new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                // Repositions only while the popup is showing and the banner is
                                // not hidden.
                                if (BannerWrapper.this.popup.isShowing() && !BannerWrapper.this.hidden) {
                                    if (BannerWrapper.this.popup != null && BannerWrapper.this.popup.isShowing()) {
                                        View finalDecorView = BannerWrapper.this.activity.getWindow().getDecorView().getRootView();
                                        Point point = computePosition(finalDecorView);
                                        BannerWrapper.this.popup.update(finalDecorView, point.x, point.y, BannerWrapper.this.popup.getWidth(), BannerWrapper.this.popup.getHeight());
                                    }
                                }
                            }
                        };
                        View decorView = BannerWrapper.this.activity.getWindow().getDecorView().getRootView();
                        // Layout changes of the decor view, such as a resize, move the popup to
                        // the newly computed position.
                        decorView.addOnLayoutChangeListener(BannerWrapper.this.layoutListener);
                        BannerWrapper.this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (BannerWrapper.this.popup != null && BannerWrapper.this.popup.isShowing()) {
                                    View finalDecorView = BannerWrapper.this.activity.getWindow().getDecorView().getRootView();
                                    Point point = computePosition(finalDecorView);
                                    BannerWrapper.this.popup.update(finalDecorView, point.x, point.y, BannerWrapper.this.popup.getWidth(), BannerWrapper.this.popup.getHeight());
                                }
                            }
                        };
                        // The banner's own layout passes also trigger repositioning, so a change
                        // in its size is picked up.
                        BannerWrapper.this.banner.getViewTreeObserver().addOnGlobalLayoutListener(BannerWrapper.this.globalLayoutListener);
                        int screenWidth = BannerWrapper.this.activity.getResources().getDisplayMetrics().widthPixels;
                        // The popup spans the full screen width, and its height is the ad size
                        // converted to pixels.
                        BannerWrapper.this.popup = new PopupWindow(BannerWrapper.this.banner, screenWidth, BannerWrapper.this.banner.getGAdSize().getHeightInPixels(BannerWrapper.this.activity.getApplicationContext()));
                        popup.getContentView().setSystemUiVisibility(BannerWrapper.this.activity.getWindow().getAttributes().flags);
                        BannerLayoutUtils.configurePopup(BannerWrapper.this.popup);
                        // Resets hidden for the newly built popup.
                        BannerWrapper.this.hidden = false;
                    }
                    // Listener callbacks run on a new background thread, not the UI thread. They
                    // must not touch views directly. Without a listener they do nothing.
                    new Thread(() -> {
                        if (BannerWrapper.this.listener != null) BannerWrapper.this.listener.onLoaded();
                    }).start();
                }

                @Override
                public void onError(final String message) {
                    // Errors follow the same pattern, passing the message through unchanged.
                    new Thread(() -> {
                        if (BannerWrapper.this.listener != null) BannerWrapper.this.listener.onError(message);
                    }).start();
                }

                @Override
                public void onClick() {
                    new Thread(() -> {
                        if (BannerWrapper.this.listener != null) BannerWrapper.this.listener.onClick();
                    }).start();
                }
            });
        }
    }

    private void createBanner() {
        // Until the posted task runs, banner is null, and the size getters return 0.
        this.activity.runOnUiThread(new CreateBannerTask());
    }

    public void destroy() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerWrapper.this.banner.destroy();
                if (BannerWrapper.this.popup != null) {
                    BannerWrapper.this.popup.dismiss();
                }
                // Detaches the banner from any ViewGroup that still holds it after the popup is
                // dismissed.
                ViewParent bannerParent = BannerWrapper.this.banner.getParent();
                if (bannerParent != null && (bannerParent instanceof ViewGroup)) {
                    ((ViewGroup) bannerParent).removeView(BannerWrapper.this.banner);
                }
                // The listener removals run here too, on the UI thread after the banner was
                // created.
                View decorView = BannerWrapper.this.activity.getWindow().getDecorView().getRootView();
                decorView.removeOnLayoutChangeListener(BannerWrapper.this.layoutListener);
                // removeOnGlobalLayoutListener exists from API 16 onward; older versions only
                // offer removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    BannerWrapper.this.banner.getViewTreeObserver().removeOnGlobalLayoutListener(BannerWrapper.this.globalLayoutListener);
                } else {
                    BannerWrapper.this.banner.getViewTreeObserver().removeGlobalOnLayoutListener(BannerWrapper.this.globalLayoutListener);
                }
            }
        });
    }

    /**
     * Returns 0 until the creation task has run.
     */
    public int getBannerHeight() {
        if (this.banner != null) {
            return this.banner.getBannerHeight();
        }
        return 0;
    }

    public int getBannerWidth() {
        if (this.banner != null) {
            return this.banner.getBannerWidth();
        }
        return 0;
    }

    public void hide() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerWrapper.this.hidden = true;
                // The popup stays attached but stops taking touches while hidden.
                BannerWrapper.this.banner.setVisibility(View.GONE);
                if (BannerWrapper.this.popup != null) {
                    BannerWrapper.this.popup.setTouchable(false);
                    BannerWrapper.this.popup.update();
                }
            }
        });
    }

    /**
     * Requests a new ad for the existing banner on the UI thread. The first onLoaded sets up the
     * popup, and every later onLoaded only forwards the event.
     */
    public void load() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerWrapper.this.banner.load();
            }
        });
    }

    /**
     * Stored directly, without posting to the UI thread; only events that arrive after this call
     * reach the new listener.
     */
    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * Switches to explicit coordinates for all later repositioning. It moves the popup right away
     * only if the popup is already showing.
     */
    public void setPosition(final int posX, final int posY) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerWrapper.this.gravity = -1;
                BannerWrapper.this.posX = posX;
                BannerWrapper.this.posY = posY;
                if (BannerWrapper.this.popup != null && BannerWrapper.this.popup.isShowing()) {
                    View finalDecorView = BannerWrapper.this.activity.getWindow().getDecorView().getRootView();
                    Point point = computePosition(finalDecorView);
                    BannerWrapper.this.popup.update(finalDecorView, point.x, point.y, BannerWrapper.this.popup.getWidth(), BannerWrapper.this.popup.getHeight());
                }
            }
        });
    }

    /**
     * Clears hidden and restores visibility and touch handling. If the popup exists but is not
     * showing yet, this call first shows it at the computed offsets.
     */
    public void show() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerWrapper.this.hidden = false;
                BannerWrapper.this.banner.setVisibility(View.VISIBLE);
                if (BannerWrapper.this.popup != null) {
                    BannerWrapper.this.popup.setTouchable(true);
                    // Applies the touchable change to a popup that is already showing.
                    BannerWrapper.this.popup.update();
                    if (!BannerWrapper.this.popup.isShowing()) {
                        View finalDecorView = BannerWrapper.this.activity.getWindow().getDecorView().getRootView();
                        Point point = computePosition(finalDecorView);
                        BannerWrapper.this.popup.showAsDropDown(finalDecorView, point.x, point.y);
                    }
                }
            }
        });
    }
}

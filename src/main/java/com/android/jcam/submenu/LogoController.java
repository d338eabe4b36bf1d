/*
 * Shows a scrollable menu of logo images, keeps the chosen one in app settings and stamps it onto
 * captured bitmaps. Construction builds the logo container once and registers this object as its
 * change listener; initialize then reselects the saved index and scrolls to it. Each selection
 * updates the preview image, writes its array index back to settings and passes the drawable id to
 * the optional logo listener. The static drawLogo and getLogoRect methods need no instance and
 * read the same saved index and MENU_ITEMS array, so the saved index must stay a valid position in
 * that array.
 */
package com.android.jcam.submenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.jcam.AppSettings;
import com.android.jcam.ui.ImageMenuView;
import com.android.jcam.ui.SubMenuContainer;
import com.drarerix.selfie.snappy.sticker.camera.R;
import com.drarerix.selfie.snappy.sticker.camera.submenu.ImageMenuItem;

public class LogoController extends SubMenuController implements SubMenuListener.OnSubMenuListener {
    
    /**
     * Reference short-side length. A display whose shorter side equals this value draws the logo
     * at its intrinsic pixel size, and the scale grows or shrinks linearly from there.
     */
    public static int LOGO_FRACTION_WIDTH = 950;
    /**
     * Inset from the bottom-right corner, taken as a fraction of the display width only and
     * applied to both x and y.
     */
    public static float LOGO_MARGIN_RATIO = 0.02f;

    private static final String TAG = "LogoController";    
    private static final ImageMenuItem[] MENU_ITEMS = LogoMenu.ITEMS;
    private SubMenuContainer mLogoContainer;
    private ImageMenuItem mSelectedItem;
    
    protected SubMenuListener.OnLogoChangedListener mListener;
    
    public void setLogoChangedListener(SubMenuListener.OnLogoChangedListener listener) {
        mListener = listener;
    }

    public LogoController(Activity activity, View container) {
        super(activity, container);
        initUI();
    }
    
    private void initUI() {
        if (null == mLogoContainer) {
            mLogoContainer = (SubMenuContainer) mRootView.findViewById(R.id.logo_container);
            mLogoContainer.setImageMenuLayout(R.layout.image_menu_logo);
            mLogoContainer.setOnSubMenuChangedListener(this);
            mLogoContainer.setSelectionStyleAlpha(true);
            mLogoContainer.buildItems(MENU_ITEMS);
            
            // Set triggers
            View triggerView = mRootView.findViewById(R.id.photo_logo);
            View subMenuCloseButton = getSubMenuLayout().findViewById(com.android.camera2.R.id.btn_submenu_close);
            setShowMenuTrigger(triggerView, subMenuCloseButton);
        }
    }

    public void initialize() {
        int index = AppSettings.readLogoIndex(mActivity);
        ImageMenuView itemView = mLogoContainer.selectItem(MENU_ITEMS[index]);
        scrollTo(mLogoContainer, itemView);
    }
    
    /**
     * Draws onto the given bitmap in place, so the bitmap must be mutable for the Canvas
     * constructor to accept it. Returns null when the logo setting is off. Otherwise it returns
     * the computed rectangle even for the LOGO_NONE item, which is placed but not drawn.
     */
    public static Rect drawLogo(Context context, Bitmap bitmap) {
        boolean showLogo = AppSettings.getBoolean(context, "app_pref_settings_logo_key");
        if (showLogo) {
            int index = AppSettings.readLogoIndex(context);
            Drawable logo = context.getResources().getDrawable(MENU_ITEMS[index].mResId);
            Rect rect = getLogoRect(bitmap.getWidth(),
                                    bitmap.getHeight(),
                                    logo.getIntrinsicWidth(),
                                    logo.getIntrinsicHeight());
            if (MENU_ITEMS[index].mId != LogoMenu.LOGO_NONE) {
                logo.setBounds(rect);
                Canvas canvas = new Canvas(bitmap);
                logo.draw(canvas);
            }
            
            return rect;
        }
        return null;
    }
    
    public static Rect getLogoRect(int displayWidth, int displayHeight,
                                   int origLogoWidth, int origLogoHeight) {
        return getLogoRect(new Rect(0, 0, displayWidth, displayHeight), origLogoWidth, origLogoHeight);
    }
    
    /**
     * Anchors the logo at the bottom-right of displayRect, then shifts it up and left by the
     * margin. Example: a 1000x950 display and a 200x100 logo give scale 950/950 = 1.0, margin
     * (int)(1000*0.02) = 20 and rect (800,850,1000,950), which becomes (780,830,980,930) after the
     * offset.
     */
    public static Rect getLogoRect(Rect displayRect, int origLogoWidth, int origLogoHeight) {
        int minDispSize = Math.min(displayRect.width(), displayRect.height());
        float scale = minDispSize / (float)LOGO_FRACTION_WIDTH;
        
        int margin = (int)(displayRect.width() * LOGO_MARGIN_RATIO);
        
        int logoWidth = (int)(origLogoWidth * scale);
        int logoHeight = (int)(origLogoHeight * scale);
        
        int left = displayRect.right - logoWidth;
        int top = displayRect.bottom - logoHeight;
        int right = displayRect.right;
        int bottom = displayRect.bottom;
        
        Rect rect = new Rect(left, top, right, bottom);
        rect.offset(-margin, -margin);
        
        return rect;
    }
    
    @Override
    protected View getSubMenuLayout() {
        return mRootView.findViewById(R.id.submenu_logo);
    }
    
    @Override
    public void onUpdateMenu(ImageMenuView view) {
    }

    @Override
    public void onMenuChanged(ImageMenuView itemView, ImageMenuItem item, boolean byUser) {
        // Null items are ignored, so the preview, the saved index and the listener stay untouched.
        if (item == null) {
            return;
        }
        
        mSelectedItem = item;
        ImageView logoPreview = (ImageView) mRootView.findViewById(R.id.photo_logo);
        if (item.mId != LogoMenu.LOGO_NONE) {
            logoPreview.setImageResource(item.mResId);
        } else {
            logoPreview.setImageDrawable(null);
        }
        
        // The stored value is the array position found by id, and readLogoIndex callers later use
        // it to index MENU_ITEMS.
        int index = getItemIndexById(MENU_ITEMS, item.mId);
        AppSettings.writeLogoIndex(mActivity, index);
        
        if (mListener != null) {
            mListener.onLogoChanged(item.mResId);
        }
    }

    @Override
    protected void onUpdateMenuIcons() {
        if (mLogoContainer != null) {
            mLogoContainer.updateMenuIcons();
        }
    }

    @Override
    public boolean onFling(View container, MotionEvent ev1, MotionEvent ev2, float velocityX, float velocityY) {
        return false;
    }
}

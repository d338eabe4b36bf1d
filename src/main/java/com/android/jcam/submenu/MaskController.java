/*
 * Lets the user pick a face mask or a hashtag overlay from two tabbed image menus, applies the
 * choice to the camera preview and saves its id in camera preferences. Ids fall into three ranges:
 * 0 means no mask, 1 to 9999 are masks, and 10000 and up are hashtags. The constructor builds the
 * mask menu once, while initialize builds the hashtag menu on first use and again whenever the
 * stored hashtag revision changes, then restores the saved id into the matching tab. Taps, the
 * none button and restores all apply a selection through onMenuChanged, which also clears pending
 * new badges and their stored lists. Face detection results go straight to the preview controller.
 */
package com.android.jcam.submenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.camera2.R;
import com.android.jcam.AppSettings;
import com.android.jcam.ui.ImageMenuView;
import com.android.jcam.ui.SubMenuContainer;
import com.jfilter.engine.FaceDetector;
import com.jfilter.jdk.datastruct.J_FaceDetectorInfo;
import com.drarerix.selfie.snappy.sticker.camera.CameraPreferences;
import com.drarerix.selfie.snappy.sticker.camera.HashTagListActivity;
import com.drarerix.selfie.snappy.sticker.camera.submenu.ImageMenuItem;
import com.drarerix.selfie.snappy.sticker.camera.submenu.MaskMenu;

import java.util.ArrayList;

// This class lets user choose a mask effect.
public class MaskController extends SubMenuController implements SubMenuListener.OnSubMenuListener,
                                                                FaceDetector.Callback {

    private static final String TAG = "MaskController";
    
    private PreviewController mPreviewController;
    private FilterController mFilterController;
    
    private SubMenuContainer mMaskContainer;
    private View mMaskNoneButton;
    private ImageView mMaskButton;
    
    private View mHashtagTab;
    private View mMaskTab;
    
    private SubMenuContainer mHashtagContainer;
    private View mHashtagAddButton;
    
    private ImageMenuItem mCurrentItem;
    private ImageMenuItem[] mHashtagItems;
    
    /**
     * Revision of the hashtag list the menu was last built from. A different stored value triggers
     * a rebuild in initialize and updateIfNeeded.
     */
    private long mHashTagRevision = 0;
    private ArrayList<Integer> mNewHashTags; // null when no new tags
    private ArrayList<Integer> mNewMasks; // null when no new masks
    
    private SubMenuListener.OnMaskChangedListener mListener;
    /**
     * 0 means no mask; only onMenuChanged updates this field.
     */
    private int mCurrentMaskId = 0;
    private SubMenuListener.OnTakePictureListener mTakePictureListener;
    private SubMenuListener.OnShowMessageBoxListener mShowMessageBoxListener;  
    private AlertDialog mDialog;
    
    /**
     * Loaded once in initUI; initialize looks up saved mask ids in this array.
     */
    private ImageMenuItem[] mMaskItems;
    
    public void setMaskChangedListener(SubMenuListener.OnMaskChangedListener listener) {
        mListener = listener;
    }
    
    public void setOnTakePictureListener(SubMenuListener.OnTakePictureListener listener) {
        mTakePictureListener = listener;
    }
    
    public void setOnShowMessageBoxListener(SubMenuListener.OnShowMessageBoxListener listener) {
        mShowMessageBoxListener = listener;
    }
    
    private void initUI() {
        // The revision is read here as well as in initialize, but mHashtagItems is still null, so
        // the first initialize call builds the hashtag menu anyway.
        mMaskItems = MaskMenu.getMaskItems(mActivity);
        mHashTagRevision = CameraPreferences.readHashTagRevision(mActivity);
        
        if (null == mHashtagContainer) {
            mHashtagContainer = (SubMenuContainer)
                    mActivity.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.hashtag_container);
            mHashtagContainer.setImageMenuLayout(com.drarerix.selfie.snappy.sticker.camera.R.layout.image_menu_mask);
            mHashtagContainer.setOnSubMenuChangedListener(this);
        }
        
        if (null == mMaskContainer) {
            mMaskContainer = (SubMenuContainer)
                    mActivity.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.mask_container);
            mMaskContainer.setImageMenuLayout(com.drarerix.selfie.snappy.sticker.camera.R.layout.image_menu_mask);
            mMaskContainer.setOnSubMenuChangedListener(this);
            mMaskContainer.buildItems(mMaskItems);

            // Stored new-mask ids become badges. If none of them match a built item, buildNewItems
            // returns 0 and the stored list is cleared, so stale ids are not read again on the
            // next start.
            mNewMasks = CameraPreferences.readNewMasks(mActivity);
            if (mNewMasks != null && !mNewMasks.isEmpty()) {
                int numNewItems = mMaskContainer.buildNewItems(mNewMasks);
                if (numNewItems > 0) {
                    showButtonNewIndicator(true);
                } else {
                    CameraPreferences.writeNewMasks(mActivity, null);
                    mNewMasks = null;
                }
            } else {
                mNewMasks = null;
            }
        }
        
        mMaskButton = (ImageView) mActivity.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.btn_mask);
        mMaskNoneButton = mRootView.findViewById(R.id.btn_mask_none);
        mMaskNoneButton.setOnClickListener(mOnClickListener);
        
        if (null == mHashtagTab) {
            mHashtagTab = mRootView.findViewById(R.id.tab_hashtag);            
            mHashtagTab.setOnClickListener(mOnClickListener);            
        }

        if (null == mMaskTab) {
            mMaskTab = mRootView.findViewById(R.id.tab_mask);
            mMaskTab.setOnClickListener(mOnClickListener);
        }
        
        mHashtagAddButton = mRootView.findViewById(R.id.btn_add_hashtag);
        mHashtagAddButton.setOnClickListener(mOnClickListener);
        
        View newIndicator = mRootView.findViewById(R.id.hashtag_setting_new_indicator);
        if (newIndicator != null) {
            // Turn on the new indicator animation if there is anything to show.
            int remainingShow = AppSettings.readHashtagSettingNewIndicatorCountDown(mActivity);
            if (remainingShow > 0) {
                newIndicator.setVisibility(View.VISIBLE);
            }
        }

        // Set triggers so the submenu can pop up and disappear.
        View triggerView = mRootView.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.btn_mask);
        View subMenuCloseButton = getSubMenuLayout().findViewById(R.id.btn_submenu_close);
        setShowMenuTrigger(triggerView, subMenuCloseButton);
    }
    
    public MaskController(Activity activity, View filterLayout,
                          PreviewController previewController, FilterController filterController) {
        super(activity, filterLayout);
        mPreviewController = previewController;
        mFilterController = filterController;
        initUI();
    }
    
    /**
     * Must run after construction and before the menus are used. It reads preferences every time,
     * so calling it again restores the saved selection even when nothing needs rebuilding.
     */
    public void initialize() {
        long hashTagRevision = CameraPreferences.readHashTagRevision(mActivity);
        boolean isRevisionChanged = (hashTagRevision != mHashTagRevision);
        boolean isFirstBuild = (mHashtagItems == null);
        if (isFirstBuild || isRevisionChanged) {
            mHashTagRevision = hashTagRevision;
            mHashtagItems = MaskMenu.getHashtagItem(mActivity, CameraPreferences.readHashTagList(mActivity));
            mHashtagContainer.buildItems(mHashtagItems);
            // Icons are refreshed immediately only when isVisible() is true.
            if (isVisible()) {
                mHashtagContainer.updateMenuIcons();
            }
            
            mNewHashTags = CameraPreferences.readNewHashtags(mActivity);
            if (mNewHashTags != null && !mNewHashTags.isEmpty()) {
                int numNewItems = mHashtagContainer.buildNewItems(mNewHashTags);
                if (numNewItems > 0) {
                    showButtonNewIndicator(true);
                } else {
                    // No stored hashtag id matched an item, so the list is dropped and the button
                    // indicator now depends only on pending masks.
                    CameraPreferences.writeNewHashtags(mActivity, null);
                    showButtonNewIndicator(mNewMasks != null);
                    mNewHashTags = null;
                }
            } else {
                mNewHashTags = null;
            }
        }
       
        // Restores the saved id by its range. If selectItem returns no view for a mask or hashtag
        // id, the code falls back to none, which also overwrites the stored id with 0. A negative
        // id matches no branch and leaves the selection unchanged.
        int maskId = CameraPreferences.readMaskId(mActivity);
        int currentTab = R.id.tab_mask;
        if (maskId == 0) {
            selectMaskNone();
        } else if (isMaskId(maskId)) {
            ImageMenuItem item = getItemById(mMaskItems, maskId);
            ImageMenuView itemView = mMaskContainer.selectItem(item);
            if (itemView != null) {
                scrollTo(mMaskContainer, itemView);
            } else {
                selectMaskNone();
            }
        } else if (isHashtagId(maskId)) {
            currentTab = R.id.tab_hashtag;
            ImageMenuItem item = getItemById(mHashtagItems, maskId);
            ImageMenuView itemView = mHashtagContainer.selectItem(item);
            if (itemView != null) {
                scrollTo(mHashtagContainer, itemView);
            } else {
                selectMaskNone();
            }
        }
        
        // The tab is set only on the first build, so later refreshes keep whichever tab the user
        // last chose.
        if (isFirstBuild) {
            updateTabButtons(currentTab);
        }
    }
    
    /**
     * Returns the text of the current hashtag, or "[blank]" when no hashtag is selected or its
     * text is null or empty.
     */
    public String getHashtagLabel() {
        String label = "[blank]";
        if (mCurrentItem != null && mCurrentItem instanceof MaskMenu.HashTagItem) {
            MaskMenu.HashTagItem item = (MaskMenu.HashTagItem) mCurrentItem;
            if (item != null) {
                label = item.getText(mActivity);
                if (label == null || label.isEmpty()) {
                    label = "[blank]";
                }
            }
        }

        return label;
    }
    
    private void selectMaskNone() {
        ImageMenuItem item = MaskMenu.getMaskNoneItem();
        onMenuChanged(null, item, false);
    }
    
    /**
     * Cheaper than initialize for repeat calls: it reads only the revision and does nothing when
     * the hashtag list is built and unchanged.
     */
    public void updateIfNeeded() {
        long hashTagRevision = CameraPreferences.readHashTagRevision(mActivity);
        if (mHashtagItems == null || hashTagRevision != mHashTagRevision) {
            initialize();
        }
    }
    
    public boolean isMaskOn() {
        return mCurrentMaskId != 0;
    }
    
    public int getMaskId() {
        return mCurrentMaskId;
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            switch (id) {
                // Hides any open message box, opens the hashtag list screen and spends one use of
                // the indicator countdown.
                case R.id.btn_add_hashtag:
                    if (mShowMessageBoxListener != null) {
                        mShowMessageBoxListener.hideMessageBox();
                    }
                    Intent intent = new Intent(mActivity, HashTagListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                    
                    View newIndicator = mRootView.findViewById(R.id.hashtag_setting_new_indicator);
                    if (newIndicator != null && newIndicator.getVisibility() == View.VISIBLE) {
                        // Disable it after showing it for a few times.
                        int remainingShow = AppSettings.readHashtagSettingNewIndicatorCountDown(mActivity);
                        remainingShow--;
                        if (remainingShow >= 0) {
                            AppSettings.writeHashtagSettingNewIndicatorCountDown(mActivity, remainingShow);
                        }
                    }
                    break;
                // Passes a null view with id 0. onMenuChanged checks the id before touching the
                // view, so the null view is never dereferenced on this path.
                case R.id.btn_mask_none:
                    ImageMenuItem item = MaskMenu.getMaskNoneItem();
                    onMenuChanged(null, item, true);
                    break;
                case R.id.tab_hashtag:
                case R.id.tab_mask:
                    updateTabButtons(id);
                    
                    // Switching to the hashtag tab may show the add-hashtag hint.
                    if (id == R.id.tab_hashtag) {
                        showMessageBoxIfNeeded();
                    }
            }
        }
    };
    
    /**
     * The add button is visible only on the hashtag tab, and showSubMenu uses that visibility to
     * tell which tab is active.
     */
    public void updateTabButtons(final int tabId) {
        if (tabId == R.id.tab_mask) {
            mMaskTab.setSelected(true);
            mHashtagTab.setSelected(false);
            mMaskContainer.setVisibility(View.VISIBLE);
            mHashtagContainer.setVisibility(View.INVISIBLE);
            
            mHashtagAddButton.setVisibility(View.GONE);
        } else {
            mMaskTab.setSelected(false);
            mHashtagTab.setSelected(true);
            mMaskContainer.setVisibility(View.INVISIBLE);
            mHashtagContainer.setVisibility(View.VISIBLE);
            
            mHashtagAddButton.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void showSubMenu(boolean animate) {
        super.showSubMenu(animate);
        // Only an animated opening with the hashtag tab active can trigger the hint.
        if (animate) {
            if (mHashtagAddButton != null && mHashtagAddButton.getVisibility() == View.VISIBLE) {
                showMessageBoxIfNeeded();
            }
        }
    }
    
    private void showMessageBoxIfNeeded() {
        View newIndicator = mRootView.findViewById(R.id.hashtag_setting_new_indicator);
        if (newIndicator != null && newIndicator.getVisibility() == View.VISIBLE) {
            // Spends one use of the hint countdown before checking for a listener, so a use is
            // consumed even when no box can be shown. Example: a stored 2 writes 1 and shows the
            // box, while a stored 0 gives -1 and returns without writing, so the hint stops for
            // good.
            int remainingShow = AppSettings.readShowHashtagMessageCountDown(mActivity);
            remainingShow--;
            if (remainingShow < 0) {
                return;
            }
            AppSettings.writeShowHashtagMessageCountDown(mActivity, remainingShow);
            
            if (mShowMessageBoxListener == null) {
                return;
            }
            
            final View submenuLayout = getSubMenuLayout();
            if (submenuLayout == null) {
                return;
            }
            
            mShowMessageBoxListener.showMessageBox(R.string.message_box_add_hashtag, 
                                                   submenuLayout.getHeight());
        }
    }
    
    @Override
    protected View getSubMenuLayout() {
        return mRootView.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.submenu_mask);
    }

    @Override
    public void onUpdateMenu(ImageMenuView view) {
    }

    @Override
    public void onMenuChanged(ImageMenuView itemView, ImageMenuItem item, boolean byUser) {
        // Null items are ignored entirely, leaving preferences, the preview and listeners
        // untouched.
        if (item == null) {
            return;
        }
        
        // When the current item is selected and tapped again, take the picture.
        if (item.mId != 0 && itemView.isSelected() && byUser) {
            if (mTakePictureListener != null) {
                mTakePictureListener.onTakePicture();
            }
            return;
        }
        
        mMaskNoneButton.setSelected(item.mId == 0);
        // Choosing none clears both menus. The range check below then clears the hashtag menu
        // again, since 0 is below 10000.
        if (item.mId == 0) {
            mHashtagContainer.unselectAll();
            mMaskContainer.unselectAll();
        }

        // Ids from 10000 on belong to hashtags, lower ones to masks.
        if (item.mId < 10000) {
            mHashtagContainer.unselectAll();
        } else {
            mMaskContainer.unselectAll();
        }
        
        // Every item that reaches this point must be a MaskMenu.MaskItem, including hashtag items
        // and the none item, or the cast throws ClassCastException.
        MaskMenu.MaskItem maskItem = (MaskMenu.MaskItem) item;
        mPreviewController.changeMask(maskItem);

        // The id is saved before listeners run, so initialize restores this choice on its next
        // call.
        CameraPreferences.writeMaskId(mActivity, item.mId);
        if (maskItem.mId == 0) {
            mMaskButton.setImageResource(R.drawable.ic_mask_default);
        } else {
            mMaskButton.setImageResource(R.drawable.ic_mask_on);
        }
        mCurrentMaskId = item.mId;
        mCurrentItem = item;
        
        if (mListener != null) {
            mListener.onMaskChanged(maskItem.mId, maskItem.mFrameResId, maskItem.mMaskResId,
                                    byUser);
        }
        
        // The new badge is cleared only by a user tap. The id is removed from its pending list and
        // the list is saved again. When the list empties, the field returns to null and the button
        // indicator stays only while the other list still has new items.
        if (byUser && itemView != null && itemView.isNewItem()) {
            itemView.setNewItemVisible(false);

            // The hashtag list is checked first by id range. A hashtag id never falls through to
            // the mask list, because isMaskId rejects ids of 10000 and up.
            if (mNewHashTags != null && isHashtagId(mCurrentMaskId)) {
                mNewHashTags.remove(Integer.valueOf(mCurrentMaskId));
                CameraPreferences.writeNewHashtags(mActivity, mNewHashTags);
                if (mNewHashTags.isEmpty()) {
                    showButtonNewIndicator(mNewMasks != null);
                    mNewHashTags = null;
                }
            } else if (mNewMasks != null && isMaskId(mCurrentMaskId)) {
                mNewMasks.remove(Integer.valueOf(mCurrentMaskId));
                CameraPreferences.writeNewMasks(mActivity, mNewMasks);
                if (mNewMasks.isEmpty()) {
                    showButtonNewIndicator(mNewHashTags != null);
                    mNewMasks = null;
                }
            }
        }
    }

    @Override
    protected void onUpdateMenuIcons() {
        if (mMaskContainer != null) {
            mMaskContainer.updateMenuIcons();
        }
        if (mHashtagContainer != null) {
            mHashtagContainer.updateMenuIcons();
        }
    }
        
    @Override
    public boolean onFling(View container, MotionEvent ev1, MotionEvent ev2, 
                           float vx, float vy) {
        return false;
    }
    
    /**
     * Shows or hides the badge on the mask button that signals pending new masks or hashtags.
     */
    private void showButtonNewIndicator(boolean show) {
        final View button = mRootView.findViewById(
                com.drarerix.selfie.snappy.sticker.camera.R.id.new_mask_button_indicator);
        button.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 0 is excluded because it means no mask.
     */
    private boolean isMaskId(int id) {
        return id > 0 && id < 10000;
    }

    /**
     * Public so callers can tell whether a saved id is a hashtag; the range has no upper bound.
     */
    public boolean isHashtagId(int id) {
        return id >= 10000;
    }

    @Override
    public void onFaceDetected(J_FaceDetectorInfo info) {
        if (info == null) {
            return;
        }
                
        mPreviewController.setFaceInfo(info);
    }    
}

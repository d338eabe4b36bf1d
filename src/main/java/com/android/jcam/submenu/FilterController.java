/*
 * Runs the filter submenu: it builds the filter list with favorites and new-item markers, ties a
 * filter-strength bar and a skin-smoothing bar to the PreviewController, and handles selection
 * changes. A selection arrives through onMenuChanged from the container. It saves the choice when
 * preferences are set, sends the id and that filter's saved strength to the preview, shows or
 * hides the strength bar, clears new markers and tells the listener. initialize must be called
 * after construction to pass in preferences and restore the saved selection; until then
 * mPreferences is null and preference writes are skipped. Horizontal flings step through the
 * filters.
 */
package com.android.jcam.submenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.camera.CameraSettings;
import com.android.camera.ComboPreferences;
import com.android.camera2.R;
import com.android.jcam.ui.ImageMenuView;
import com.android.jcam.ui.SubMenuContainer;
import com.facevideo.jimage.gl.GLFilterRenderer;
import com.drarerix.selfie.snappy.sticker.camera.CameraPreferences;
import com.drarerix.selfie.snappy.sticker.camera.FavoriteManager;
import com.drarerix.selfie.snappy.sticker.camera.submenu.FilterMenu;
import com.drarerix.selfie.snappy.sticker.camera.submenu.ImageMenuItem;

import java.util.ArrayList;

public class FilterController extends SubMenuController implements
		SubMenuListener.OnSubMenuListener {
	private static final String TAG = "FilterController";
	// preview
	private PreviewController mPreviewController;

	// listener
	private SubMenuListener.OnFilterChangedListener mListener;
	private SubMenuListener.OnTakePictureListener mTakePictureListener;

	// preferences
	private ComboPreferences mPreferences;
	/**
	 * Ids still marked as new; null when there are none, and written back to preferences whenever
	 * it shrinks.
	 */
	private ArrayList<Integer> mNewFilters;

	// menu items and containers
	private ImageMenuItem[] mMenuItems = null;
	private SubMenuContainer mFilterContainer;
	private TextView mFilterValueText;
	private SeekBar mSeekBarFilter;
	private SeekBar mSeekBarSkinSmoothing;
	private TextView mSkinSmoothingValueText;

	/**
	 * Value labels start fully transparent and appear only while a bar is moving.
	 */
	public static final float FILTER_VALUE_TEXT_ALPHA = 0.0F;
	public static final float FILTER_SEEKBAR_DEFAULT_ALPHA = 1.0F;

	private AlphaAnimation mSeekBarAni;
	private AlphaAnimation mTextAni;

	/**
	 * Shared by both seek bars; each callback branches on the bar's view id.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress is scaled to 0..1: progress 40 on a bar whose max is 100 gives 0.4.
			float value = (float) progress / seekBar.getMax();
			switch (seekBar.getId()) {
			case R.id.seekbar_filter:
				// Restarting the fade on each change keeps the label visible until one second
				// after the last movement.
				startFilterValueAnimation(mSeekBarFilter, mFilterValueText);
				mPreviewController.setFilterValue(value);
				mFilterValueText.setText(progress + "%");
				break;
			case com.drarerix.selfie.snappy.sticker.camera.R.id.seekbar_skinsmoothing:
				startFilterValueAnimation(mSeekBarSkinSmoothing,
						mSkinSmoothingValueText);
				mPreviewController.setSkinSmoothingAmount(value);
				mSkinSmoothingValueText.setText(progress + " %");
				break;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			switch (seekBar.getId()) {
			case R.id.seekbar_filter:
				// Bar and label are made fully opaque for as long as the user drags.
				seekBar.setAlpha(FILTER_SEEKBAR_DEFAULT_ALPHA);
				mFilterValueText.setAlpha(FILTER_SEEKBAR_DEFAULT_ALPHA);
				break;
			case com.drarerix.selfie.snappy.sticker.camera.R.id.seekbar_skinsmoothing:
				seekBar.setAlpha(FILTER_SEEKBAR_DEFAULT_ALPHA);
				mSkinSmoothingValueText
						.setAlpha(FILTER_SEEKBAR_DEFAULT_ALPHA);
				break;
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			switch (seekBar.getId()) {
			case R.id.seekbar_filter:
				// Values are saved only when the drag ends, not on every progress step; filter
				// strength is stored per filter id, which is -1 when nothing is selected.
				final int id = getSelectedId();
				CameraPreferences.writeFilterValue(mActivity, id,
						(float) seekBar.getProgress() / seekBar.getMax());
				break;
			case com.drarerix.selfie.snappy.sticker.camera.R.id.seekbar_skinsmoothing:
				CameraPreferences.writeBeautyValue(mPreferences,
						(float) seekBar.getProgress() / seekBar.getMax());
				break;
			}
		}
	};

	public FilterController(Activity activity, View rootView,
			PreviewController previewController) {
		super(activity, rootView);
		mPreviewController = previewController;

		initUI();
	}

	public void setFilterChangedListener(
			SubMenuListener.OnFilterChangedListener listener) {
		mListener = listener;
	}

	public void setOnTakePictureListener(
			SubMenuListener.OnTakePictureListener listener) {
		mTakePictureListener = listener;
	}

	public ImageMenuItem getItem(final int index) {
		// Returns null for any index outside the built item array.
		if (index >= 0 && index < mMenuItems.length) {
			return mMenuItems[index];
		} else {
			return null;
		}
	}

	public int getItemIndexById(final int id) {
		return getItemIndexById(getItems(), id);
	}

	public ImageMenuItem[] getItems() {
		return mMenuItems;
	}

	public FilterMenu.FilterMenuItem getSelectedItem() {
		return (FilterMenu.FilterMenuItem) mFilterContainer.getSelectedItem();
	}

	public int getSelectedId() {
		final ImageMenuItem item = mFilterContainer.getSelectedItem();
		// -1 means no item is selected.
		return (item == null) ? -1 : item.mId;
	}

	public String getSelectedFilterName() {
		final ImageMenuItem item = mFilterContainer.getSelectedItem();
		if (item == null) {
			// Returns the literal string "null" rather than a null reference when nothing is
			// selected.
			return "null";
		}
		return item.getName(mActivity);
	}

	public String getFilterValueText() {
		return mFilterValueText.getText().toString();
	}

	public void showBeautySeekBar(boolean isShow) {
		View container = mRootView
				.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.container_skinsmoothing);
		if (isShow) {
			if (container != null) {
				container.setVisibility(View.VISIBLE);
			}
			if (mSkinSmoothingValueText != null) {
				mSkinSmoothingValueText.setVisibility(View.VISIBLE);
			}
		} else {
			if (container != null) {
				container.setVisibility(View.GONE);
			}
			if (mSkinSmoothingValueText != null) {
				mSkinSmoothingValueText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Scales 0..1 to the bar range: 0.35 with max 100 gives 35. setProgress fires
	 * onProgressChanged with fromUser false, which also pushes the value to the preview.
	 */
	public void setBeautyValue(float value) {
		int max = mSeekBarSkinSmoothing.getMax();
		int progress = (int) (value * max);
		mSeekBarSkinSmoothing.setProgress(progress);
	}

	public void forceChangeFilter(final int id) {
		// Ignored in multi-filter mode; ids with no matching item are ignored too.
		if (mPreviewController != null && !mPreviewController.isMultiFilter()) {
			final ImageMenuItem item = getItemById(getItems(), id);
			if (item != null) {
				final ImageMenuView view = mFilterContainer.selectItem(item,
						false);
				scrollTo(mFilterContainer, view);
			}
		}
	}

	@Override
	protected View getSubMenuLayout() {
		return mRootView.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.submenu_filter);
	}

	@Override
	protected void onUpdateMenuIcons() {
		if (mFilterContainer != null) {
			mFilterContainer.updateMenuIcons();
		}
	}

	/**
	 * The filter bar and container are looked up in the root view, the skin-smoothing views in the
	 * activity. The container is built only once.
	 */
	private void initUI() {
		// init filter value textview
		mFilterValueText = (TextView) mRootView
				.findViewById(R.id.filter_value_text);
		mFilterValueText.setAlpha(FILTER_VALUE_TEXT_ALPHA);

		mSeekBarFilter = (SeekBar) mRootView.findViewById(R.id.seekbar_filter);
		mSeekBarFilter.setOnSeekBarChangeListener(mSeekBarChangeListener);
		mSeekBarFilter.setAlpha(FILTER_SEEKBAR_DEFAULT_ALPHA);

		if (mFilterContainer == null) {
			mFilterContainer = (SubMenuContainer) mRootView
					.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.filter_container);
			// Selection changes come back to this object through onMenuChanged.
			mFilterContainer.setOnSubMenuChangedListener(this);
			mFilterContainer
					.setImageMenuLayout(com.drarerix.selfie.snappy.sticker.camera.R.layout.image_menu_filter);
			buildItems();
		}

		// beauty
		mSkinSmoothingValueText = (TextView) mActivity
				.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.skinsmoothing_value);
		mSkinSmoothingValueText.setAlpha(FILTER_VALUE_TEXT_ALPHA);
		mSeekBarSkinSmoothing = (SeekBar) mActivity
				.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.seekbar_skinsmoothing);
		mSeekBarSkinSmoothing.setAlpha(FILTER_SEEKBAR_DEFAULT_ALPHA);
		// Skin smoothing uses a 0..100 range, so progress is a percentage.
		mSeekBarSkinSmoothing.setMax(100);
		mSeekBarSkinSmoothing.setProgress(0);
		mSeekBarSkinSmoothing
				.setOnSeekBarChangeListener(mSeekBarChangeListener);

		View btnShow = mRootView.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.btn_filter);
		View btnClose = getSubMenuLayout().findViewById(R.id.btn_submenu_close);
		setShowMenuTrigger(btnShow, btnClose);
	}

	public void initialize(ComboPreferences preferences) {
		mPreferences = preferences;
		if (mFilterContainer != null) {
			ArrayList<Integer> favorites = mFilterContainer.getFavorites();
			// The lists are rebuilt only when the saved favorites differ from those shown.
			if (!FavoriteManager.equal(mActivity, favorites)) {
				Log.d(TAG, "refresh favorite items");
				buildItems();
			}
		}

		// read selected filter
		final int filter_id = (mPreferences == null) ? getSelectedId()
				: CameraPreferences.readFilter(mActivity);
		ImageMenuItem selectItem = getItemById(getItems(), filter_id);
		if (selectItem == null) {
			selectItem = getItemById(getItems(), 0);
		}

		// Is favorite filter selected?
		boolean inFavorite = false;
		if (mPreferences != null) {
			inFavorite = CameraPreferences.readFavoriteSelected(mActivity);
		}
		final ImageMenuView view = mFilterContainer.selectItem(selectItem,
				inFavorite);
		scrollTo(mFilterContainer, view);
	}

	private void buildItems() {
		// Order matters: base items first, then favorites, then new markers, which rely on the
		// items being present.
		mMenuItems = FilterMenu.getItems();
		mFilterContainer.buildItems(mMenuItems);

		// favorites
		mFilterContainer.setFavoriteChangeListener(mFavoriteChangeListener);
		mFilterContainer.buildFavorites(FavoriteManager
				.getFavoriteList(mActivity));

		// new items
		mNewFilters = CameraPreferences.readNewFilters(mActivity);
		if (mNewFilters == null || mNewFilters.isEmpty()) {
			mNewFilters = null;
		} else {
			final int count = mFilterContainer.buildNewItems(mNewFilters);
			if (count > 0) {
				mRootView.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.indi_new_filter_in_menu)
						.setVisibility(View.VISIBLE);
			} else {
				// None of the stored new ids matched an item, so the stored list is cleared.
				CameraPreferences.writeNewFilters(mActivity, null);
				mNewFilters = null;
			}
		}
	}

	/**
	 * For user adds FavoriteManager picks the position; other adds append after the current
	 * favorites. Returns false only for a null view.
	 */
	private ImageMenuView.OnFavoriteChangedListener mFavoriteChangeListener = new ImageMenuView.OnFavoriteChangedListener() {

		@Override
		public boolean onFavoriteChanged(ImageMenuView view,
				boolean isAdded, boolean fromUser) {
			if (view == null) {
				return false;
			} else {
				final ImageMenuItem item = view.getItem();
				if (item != null) {
					if (isAdded) {
						final int pos = fromUser ? FavoriteManager
								.addFavorite(mActivity, item.mId)
								: mFilterContainer.getFavoriteCount();
						mFilterContainer.addFavoriteItem(item, pos);
					} else {
						if (fromUser) {
							FavoriteManager.removeFavoriteId(mActivity,
									item.mId);
						}
						mFilterContainer.removeFavoriteItem(item);
					}
				}
				return true;
			}
		}
	};

	public void startFilterValueAnimation(View seekBar, View valueText) {
		// Both animations are made lazily and reused. The bar animation runs 1.0 to 1.0, so the
		// bar stays opaque, while the label fades from 1 to 0 over 300 ms after a 1000 ms delay
		// and stays faded because of fillAfter.
		if (mSeekBarAni == null) {
			mSeekBarAni = new AlphaAnimation(1.0F, 1.0F);
			mSeekBarAni.setStartOffset(1000);
			mSeekBarAni.setDuration(300);
			mSeekBarAni.setFillAfter(true);
		}
		// reset and clearAnimation restart the delay, so each call pushes the fade back.
		mSeekBarAni.reset();
		if (seekBar != null) {
			seekBar.clearAnimation();
			seekBar.startAnimation(mSeekBarAni);
		}

		if (mTextAni == null) {
			mTextAni = new AlphaAnimation(1.0F, 0.0F);
			mTextAni.setStartOffset(1000);
			mTextAni.setDuration(300);
			mTextAni.setFillAfter(true);
		}
		mTextAni.reset();
		if (valueText != null) {
			valueText.clearAnimation();
			valueText.setAlpha(1.0F);
			valueText.startAnimation(mTextAni);
		}
	}

	@Override
	public void onMenuChanged(final ImageMenuView view,
			final ImageMenuItem item, final boolean fromUser) {
		if (item == null) {
			return;
		}

		// When the user taps the filter that is already selected, the picture listener runs and
		// the selection logic is skipped.
		if (view.isSelected() && fromUser) {
			// call takepicture listener if re -select current filter
			if (mTakePictureListener != null) {
				mTakePictureListener.onTakePicture();
			}
			return;
		}

		int filter_id = item.mId;
		// Selection is saved only for user changes and only after initialize has supplied
		// preferences.
		if (mPreferences != null && fromUser) {
			CameraPreferences.writeFilter(mActivity, filter_id);
			final boolean inFavorite = mFilterContainer
					.isInFavoriteArea(view);
			CameraPreferences.writeFavoriteSelected(mActivity, inFavorite);
		}

		mPreviewController.setFilterId(filter_id);

		// Id 0 is handled as no filter: no strength is read and the bar is hidden. A saved 0.6 on
		// a bar whose max is 100 shows progress 60.
		if (filter_id != 0) {
			// read filter value
			float value = CameraPreferences.readFilterValue(mActivity,
					filter_id);
			mPreviewController.setFilterValue(value);
			int progress = (int) (mSeekBarFilter.getMax() * value);
			mSeekBarFilter.setProgress(progress);
			mFilterValueText.setText(progress + " %");
		}

		int vis = filter_id == 0 ? View.GONE : View.VISIBLE;
		// Bar and label visibility are changed only when they differ from the target.
		if (mSeekBarFilter.getVisibility() != vis) {
			mSeekBarFilter.setVisibility(vis);
			mFilterValueText.setVisibility(vis);
		}

		// remove new indicator from item
		if (fromUser && view.isNewItem()) {
			view.setNewItemVisible(false);
			if (mNewFilters != null) {
				// Integer.valueOf makes remove match the id by value instead of treating it as a
				// list index.
				mNewFilters.remove(Integer.valueOf(filter_id));
				CameraPreferences.writeNewFilters(mActivity,
						mNewFilters);
				if (mNewFilters.isEmpty()) {
					mRootView.findViewById(com.drarerix.selfie.snappy.sticker.camera.R.id.indi_new_filter_in_menu)
							.setVisibility(View.GONE);
				}
			}
		}

		if (mListener != null) {
			String filter_name = item.getName(mActivity);
			mListener.onFilterChanged(filter_id, filter_name, 0);
		}

	}

	@Override
	public void onUpdateMenu(final ImageMenuView view) {

	}

	public void drawFilterInfo(Bitmap bitmap) {
		this.drawFilterInfo(bitmap, false);
	}

	public void drawFilterInfo(Bitmap bitmap, boolean fIsDisplayName) {

	}

	// ///////////////////////////////////////////////////////////////////////////
	// details
	private static final GLFilterRenderer.LomoType[] LOMO_TYPE_TABLE = { GLFilterRenderer.LomoType.NONE,
			GLFilterRenderer.LomoType.CIRCLE,
			GLFilterRenderer.LomoType.CIRCLE,
			GLFilterRenderer.LomoType.RECTANGLE,
			GLFilterRenderer.LomoType.RECTANGLE };

	/**
	 * Index-aligned with LOMO_TYPE_TABLE: entry i is the parameter sent with type i.
	 */
	private static final int[] LOMO_PARAM_TABLE = { 0x00000000, 0xFF000000,
			0xff382006, 10, 30 };

	public static int getLomoDefault() {
		return 0;
	}

	public void setLomo(int lomoType) {
		// Out-of-range indexes are ignored; valid ones are saved when preferences exist and
		// applied to the preview.
		if (lomoType < 0 || lomoType >= LOMO_PARAM_TABLE.length) {
			return;
		}

		final GLFilterRenderer.LomoType lomo_type = LOMO_TYPE_TABLE[lomoType];
		final int lomo_param = LOMO_PARAM_TABLE[lomoType];
		if (mPreferences != null) {
			CameraSettings.writeLomo(mPreferences, lomoType);
		}
		mPreviewController.setPostLomo(lomo_type, lomo_param);
	}

	public void setBlurPosition(int x, int y, int radius, int type, float value) {
		mPreviewController.setBlurCenter(x, y, radius, type, value);
	}

	// switch filters using swipe gestures
	@Override
	public boolean onFling(View view, MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Flings with less than 50 px of horizontal travel are not handled. A leftward fling
		// (negative velocityX) selects the next filter, a rightward one the previous, and zero
		// velocity is consumed with no change.
		if (Math.abs(e1.getX() - e2.getX()) < 50) {
			return false;
		}

		if (velocityX < 0) {
			View v = mFilterContainer.selectNext();
			mFilterContainer.scrollTo(v);
		} else if (velocityX > 0) {
			View v = mFilterContainer.selectPrevious();
			mFilterContainer.scrollTo(v);
		}
		return true;
	}
}

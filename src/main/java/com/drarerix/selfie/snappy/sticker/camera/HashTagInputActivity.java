/*
 * Builds the screen for creating or editing one hashtag, which holds text, a box style picked from
 * a grid and a position picked from arrow icons. An edit is requested by passing a serialized
 * HashTag under KEY_HASHTAG_INPUT_EDIT, and that copy drives the prefilled text and the initial
 * selections. The current style and position are held as two selected views whose tags carry the
 * enum values. The OK button reads those tags and the text, then updates the entry with the same
 * id in the list from CameraPreferences, or puts a new entry at the front. It writes the list back
 * and finishes. Back finishes without saving.
 */
package com.drarerix.selfie.snappy.sticker.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.facevideo.utils.DisplayUtil;
import com.drarerix.selfie.snappy.sticker.camera.submenu.HashTagManager;
import com.drarerix.selfie.snappy.sticker.camera.submenu.HashTagManager.HashTagPosition;
import com.drarerix.selfie.snappy.sticker.camera.submenu.HashTagManager.HashtagStyle;
import com.drarerix.selfie.snappy.sticker.camera.ui.R;
import com.drarerix.selfie.snappy.sticker.camera.utils.ShapeUtil;

import java.util.ArrayList;

public class HashTagInputActivity extends AppCompatActivity {

    // The hashtag input screen will be opened for edit mode
    // when getting the following parameter for intent.
    public static final String KEY_HASHTAG_INPUT_EDIT = "hashtag_input_edit";

    /**
     * Margin for the position icons, converted to pixels with DisplayUtil.dpToPixel; the
     * horizontal icons use 5 dp more than the vertical ones.
     */
    private static final int OUTSIDE_POSITION = 50; // dp

    /**
     * Filled in onCreate, before fillBoxStyles uses widthPixels as a fallback cell width.
     */
    private DisplayMetrics mMetrics;
    /**
     * Null in new mode; in edit mode it is a deserialized copy, so the stored entry is found by
     * comparing mId rather than by object identity.
     */
    private HashTagManager.HashTag mHashtag;
    /**
     * Kept so onPause can cancel the empty-text dialog if it is still showing.
     */
    private AlertDialog mAlertDialog;

    private EditText mEditText;
    /**
     * Current style choice; its tag is the HashtagStyle that the OK button saves.
     */
    private View mSelectedStyleView;
    /**
     * Current position choice; its tag is the HashTagPosition that the OK button saves.
     */
    private View mSelectedPositionView;

    /**
     * Single choice among the style cells: the previous cell is deselected before the clicked one
     * is selected, so at most one stays selected.
     */
    private OnClickListener mOnStyleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectedStyleView != null) {
                mSelectedStyleView.setSelected(false);
            }

            mSelectedStyleView = v;
            mSelectedStyleView.setSelected(true);
        }
    };


    /**
     * Single choice among the position icons; each icon's StateListDrawable from fillPositions
     * switches to its *_selected image while selected.
     */
    private OnClickListener mOnPositionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectedPositionView != null) {
                mSelectedPositionView.setSelected(false);
            }

            mSelectedPositionView = v;
            mSelectedPositionView.setSelected(true);
        }
    };


    //////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.hashtag_input_action_bar);

        setContentView(R.layout.activity_hashtag_input);

        Intent intent = getIntent();
        // Null when the intent carries no such extra, which puts the screen in new mode.
        mHashtag = (HashTagManager.HashTag) intent.getSerializableExtra(KEY_HASHTAG_INPUT_EDIT);

        TextView tv = (TextView) findViewById(R.id.hashtag_input_title);
        if (tv != null && mHashtag != null) {
            tv.setText(R.string.hashtag_input_title_edit);
        } else {
            tv.setText(R.string.hashtag_input_title_new);
        }

        View view = findViewById(R.id.btn_ok);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts empty, so a missing edit field counts as empty input and shows the
                    // dialog.
                    String text = "";
                    if (mEditText != null) {
                        text = mEditText.getText().toString();
                    }

                    // Empty text saves nothing; the dialog's OK button refocuses the field and
                    // sends it a DPAD_CENTER key-up.
                    if (text == null || text.length() <= 0) {
                        mAlertDialog = new AlertDialog.Builder(HashTagInputActivity.this).setMessage(R.string.dialog_message_empty_title)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        mEditText.requestFocus();
                                        mEditText.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                                    }
                                }).show();
                        return;
                    }

                    // Defaults are used if the style grid has not been filled yet, since
                    // fillBoxStyles runs from a posted runnable after layout.
                    HashtagStyle style = HashtagStyle.getDefault();
                    HashTagPosition position = HashTagPosition.getDefault();
                    if (mSelectedStyleView != null) {
                        style = (HashtagStyle) mSelectedStyleView.getTag();
                        // The position tag is read only inside this branch, that is, only when a
                        // style view exists.
                        position = (HashTagPosition) mSelectedPositionView.getTag();
                    }

                    // The whole stored list is read, changed in memory and written back as one
                    // unit.
                    ArrayList<HashTagManager.HashTag> hashtagList = CameraPreferences.readHashTagList(HashTagInputActivity.this);
                    if (hashtagList != null) {
                        // In edit mode
                        if (mHashtag != null) {
                            for (HashTagManager.HashTag h : hashtagList) {
                                // If no stored id matches, the list is written back unchanged.
                                if (h.mId == mHashtag.mId) {
                                    h.mText = text;
                                    h.mStyle = style;
                                    h.mPosition = position;
                                    break;
                                }
                            }

                            // In new mode
                        } else {
                            // The new id comes from the existing list. The entry goes in at index
                            // 0, so it shows at the top, and HashTagListFragment.onResume scrolls
                            // to the top when the count grows.
                            int id = HashTagManager.generateHashTagId(hashtagList);
                            hashtagList.add(0, new HashTagManager.HashTag(id, text, style, position));

                            CameraPreferences.addNewHashtag(HashTagInputActivity.this, id);
                        }

                        // The list screen reloads the list on resume by comparing the stored
                        // revision.
                        CameraPreferences.writeHashTagList(HashTagInputActivity.this, hashtagList);
                        finish();
                    }
                }
            });
        }

        view = findViewById(R.id.btn_back);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmExit();
                }
            });
        }

        // Looked up after the button listeners are set, but before any click can run them.
        mEditText = (EditText) findViewById(R.id.hashtagInputText);
        if (mHashtag != null && mEditText != null) {
            mEditText.setText(mHashtag.mText);
        }

        // Positions need no measured size, so they are built at once. Style cells are sized from
        // the grid width, so fillBoxStyles is posted to run after the grid has been measured.
        fillPositions();

        final GridLayout gridLayout = (GridLayout) findViewById(R.id.hashtagBoxStyle);
        if (gridLayout != null) {
            // Update UI with the real value for width of container
            gridLayout.post(new Runnable() {
                @Override
                public void run() {
                    fillBoxStyles();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A dialog still showing when the screen pauses is cancelled, not left open.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // confirmExit always finishes and returns true, so super.onBackPressed is not reached and
        // back acts like the back button.
        if (!confirmExit()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true to report the exit as handled; nothing is saved.
     */
    private boolean confirmExit() {
        finish();

        return true;
    }

    private void fillBoxStyles() {
        GridLayout gridLayout = (GridLayout) findViewById(R.id.hashtagBoxStyle);
        if (gridLayout == null) {
            return;
        }

        // Each cell is the grid width split evenly by column count, for example 700 px / 7 = 100.
        // Before layout the width is 0, and a seventh of the screen width is used instead.
        int width = gridLayout.getWidth() / gridLayout.getColumnCount();
        if (width <= 0) {
            width = mMetrics.widthPixels / 7;
        }

        // Integer sizes derived from the cell width: with a width of 100, the bitmap is 50 px, the
        // padding is 16 px and the border is 2 px.
        int bitmapSize = width / 2;
        int padding = bitmapSize / 3;
        int borderWidth = width / 50;

        // One square cell per enum value, in declaration order; the tag carries the style for the
        // OK button.
        for (HashtagStyle s : HashtagStyle.values()) {
            ImageView iv = new ImageView(HashTagInputActivity.this);
            iv.setTag(s);

            // Style_None is drawn as a grey outline circle with a transparent fill and a bold "NO"
            // in its middle.
            if (s == HashtagStyle.Style_None) {
                int shapeColor = 0xFF8F8F8F;
                Drawable circleDrawable = ShapeUtil.getCircleDrawable(Color.TRANSPARENT, borderWidth, shapeColor, 10.0F, 10.0F);
                Bitmap b = ShapeUtil.drawableToBitmap(circleDrawable, bitmapSize, bitmapSize);
                if (b != null) {
                    Canvas canvas = new Canvas(b);
                    float textSize = bitmapSize / 4F;
                    Paint textPaint = new Paint();
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    textPaint.setTextSize(textSize);
                    // The baseline sits at (height + textSize) / 2, for example (50 + 12.5) / 2 =
                    // 31.25, which lowers it by half the text size so the letters sit near the
                    // vertical centre.
                    canvas.drawText("NO", b.getWidth() / 2, (b.getHeight() + textSize) / 2, textPaint);
                    iv.setImageBitmap(b);
                }

            } else if (s.isPattern()) {
                Drawable circleDrawable = ShapeUtil.getCircleDrawable(s.getColor());
                Bitmap b = ShapeUtil.drawableToBitmap(circleDrawable, bitmapSize, bitmapSize);
                if (b != null) {
                    ShapeUtil.drawPattern(HashTagInputActivity.this, b, s.getPatternId(), s.isPatternRepeat());
                    iv.setImageBitmap(b);
                }

            } else {
                // Plain colour styles use the drawable directly; only Style_1 gets the grey
                // border.
                Drawable d;
                if (s == HashtagStyle.Style_1) {
                    int shapeColor = 0xFF8F8F8F;
                    d = ShapeUtil.getCircleDrawable(s.getColor(), borderWidth, shapeColor);
                } else {
                    d = ShapeUtil.getCircleDrawable(s.getColor());
                }
                iv.setImageDrawable(d);
            }

            addStyleToContainer(iv, width, width, padding);

            // In edit mode the stored style is preselected; in new mode Style_1 is.
            boolean selected = (mHashtag != null) ? (mHashtag.mStyle == s) : (s == HashtagStyle.Style_1);
            if (selected) {
                mSelectedStyleView = iv;
                mSelectedStyleView.setSelected(true);
            }
        }

        // If nothing matched, the first cell is selected, so a style is always chosen once the
        // grid has any cells.
        if (mSelectedStyleView == null && gridLayout.getChildCount() > 0) {
            mSelectedStyleView = gridLayout.getChildAt(0);
            mSelectedStyleView.setSelected(true);
        }
    }

    /**
     * Called with equal width and height, so cells are square; the padding shrinks the image
     * inside the cell.
     */
    private void addStyleToContainer(ImageView iv, int width, int height, int padding) {
        GridLayout gridLayout = (GridLayout) findViewById(R.id.hashtagBoxStyle);
        if (gridLayout == null) {
            return;
        }

        // Set Padding
        iv.setPadding(padding, padding, padding, padding);

        // Set active/inactive image
        iv.setBackgroundResource(R.drawable.bg_selected_fill);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);

        iv.setOnClickListener(mOnStyleClickListener);
        gridLayout.addView(iv, params);
    }


    private void fillPositions() {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.hashtagPosition);
        if (viewGroup == null) {
            return;
        }

        // Each position value gets an icon. Values other than the four handled below keep the up
        // icon and zero margins.
        for (HashTagPosition p : HashTagPosition.values()) {
            int size = DisplayUtil.dpToPixel(60);
            ImageView iv = new ImageView(HashTagInputActivity.this);
            iv.setScaleType(ScaleType.FIT_CENTER);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER;

            int iconResource = R.drawable.hashtag_up;
            int iconPressed = R.drawable.hashtag_up_selected;
            int yOffset = DisplayUtil.dpToPixel(OUTSIDE_POSITION);
            int xOffset = DisplayUtil.dpToPixel(OUTSIDE_POSITION + 5);
            // Margins move the icon away from the centre: for example, OutsideLeft gets a right
            // margin of 55 dp, which pushes it left, and OutsideBottom gets a top margin of 50 dp,
            // which pushes it down.
            Rect rc = new Rect(0, 0, 0, 0);
            if (p == HashTagPosition.OutsideLeft) {
                rc.right = xOffset;
                iconResource = R.drawable.hashtag_left;
                iconPressed = R.drawable.hashtag_left_selected;
            } else if (p == HashTagPosition.OutsideTop) {
                rc.bottom = yOffset;
                iconResource = R.drawable.hashtag_up;
                iconPressed = R.drawable.hashtag_up_selected;
            } else if (p == HashTagPosition.OutsideRight) {
                rc.left = xOffset;
                iconResource = R.drawable.hashtag_right;
                iconPressed = R.drawable.hashtag_right_selected;
            } else if (p == HashTagPosition.OutsideBottom) {
                rc.top = yOffset;
                iconResource = R.drawable.hashtag_down;
                iconPressed = R.drawable.hashtag_down_selected;
            }

            // In the selected state the *_selected icon is shown, and otherwise the plain icon.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[] { android.R.attr.state_selected }, getResources().getDrawable(iconPressed));
            stateListDrawable.addState(new int[] { -android.R.attr.state_selected }, getResources().getDrawable(iconResource));

            iv.setImageDrawable(stateListDrawable);
            params.setMargins(rc.left, rc.top, rc.right, rc.bottom);
            viewGroup.addView(iv, params);

            iv.setTag(p);
            iv.setOnClickListener(mOnPositionClickListener);

            // In edit mode the stored position is preselected; in new mode OutsideTop is.
            boolean selected = (mHashtag != null) ? (mHashtag.mPosition == p) : (p == HashTagPosition.OutsideTop);
            if (selected) {
                mSelectedPositionView = iv;
                mSelectedPositionView.setSelected(true);
            }
        }

        // If nothing matched, the first icon is selected as a fallback.
        if (mSelectedPositionView == null && viewGroup.getChildCount() > 0) {
            mSelectedPositionView = viewGroup.getChildAt(0);
            mSelectedPositionView.setSelected(true);
        }
    }
}

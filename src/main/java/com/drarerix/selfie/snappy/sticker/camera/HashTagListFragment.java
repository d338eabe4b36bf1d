/*
 * Shows the stored hashtags in a DragSortListView, where rows can be dragged to reorder, removed
 * after a confirmation, edited, or added through HashTagInputActivity. The adapter wraps
 * mHashtagList itself, so drop and remove callbacks change that list directly, and mIsChanged
 * marks unsaved edits. A stored revision number from CameraPreferences is compared on resume to
 * pick up lists written by the input screen. Leaving goes through done(), which saves and tells
 * the host activity through OnFragmentListener.
 */
package com.drarerix.selfie.snappy.sticker.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facevideo.thirdparty.dslv.DragSortListView;
import com.facevideo.thirdparty.dslv.DragSortListView.DropListener;
import com.facevideo.thirdparty.dslv.DragSortListView.RemoveListener;
import com.drarerix.selfie.snappy.sticker.camera.submenu.HashTagManager;
import com.drarerix.selfie.snappy.sticker.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reorderable list of stored hashtags. Drags and removals only change the adapter, and they are
 * written to preferences in onPause(), before the input screen reads and rewrites the list, and in
 * done().
 */
public class HashTagListFragment extends ListFragment {

    public final static String TAG = "HashTagListFragment";

    private OnFragmentListener mListener;
    private View mRootView;
    private HashtagListAdapter adapter;

    private ArrayList<HashTagManager.HashTag> mHashtagList;
    private AlertDialog mAlertDialog;
    /**
     * Revision of the stored list that this fragment last read or wrote; onResume reloads only
     * when the stored value differs.
     */
    private long mHashTagRevision = 0;
    private boolean mIsChanged = false;
    /**
     * Index of the row waiting for confirmation of its deletion, taken from the tapped remove
     * button.
     */
    private int mDeleteIndex;

    private DropListener onDrop = new DropListener() {
        @Override
        public void drop(int from, int to) {
            // Example: in [A, B, C], dropping from 0 to 2 removes A to give [B, C], then inserts
            // at 2 to give [B, C, A]; moveCheckState keeps the list's check states in step.
            if (from != to) {
                DragSortListView list = getListView();
                HashTagManager.HashTag item = adapter.getItem(from);

                adapter.remove(item);
                adapter.insert(item, to);
                list.moveCheckState(from, to);

                mIsChanged = true;
            }
        }
    };

    /**
     * onRemove is the remove listener registered on the DragSortListView in onViewCreated.
     */
    private RemoveListener onRemove = new RemoveListener() {
        @Override
        public void remove(int which) {
            DragSortListView list = getListView();
            HashTagManager.HashTag item = adapter.getItem(which);

            adapter.remove(item);
            list.removeCheckState(which);
            mIsChanged = true;
        }
    };

    private OnClickListener mOnEditClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row's HashTag, set in getView; it is passed by serialization, so the
            // input screen edits a copy and saves it by id.
            HashTagManager.HashTag hashTag = (HashTagManager.HashTag) v.getTag();
            if (hashTag != null) {
                Intent intent = new Intent(getActivity(), HashTagInputActivity.class);
                intent.putExtra(HashTagInputActivity.KEY_HASHTAG_INPUT_EDIT, hashTag);
                getActivity().startActivity(intent);
            }
        }
    };

    private OnClickListener mOnRemoveClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row position, boxed as an Integer by getView.
            mDeleteIndex = (Integer) v.getTag();

            mAlertDialog = new AlertDialog.Builder(getContext()).setMessage(R.string.dialog_message_delete_confirm)
                    .setPositiveButton(R.string.dialog_button_delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            DragSortListView list = getListView();
                            // Removal goes through the list view, whose registered remove
                            // listener, onRemove, updates the adapter and mIsChanged.
                            list.removeItem(mDeleteIndex);
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
        }
    };

    //////////////////////////////////////////////////

    private void debugLog(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        debugLog("onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        debugLog("onCreateView");

        mRootView = inflater.inflate(R.layout.fragment_hashtag_list, container, false);

        // The same list object is given to the adapter below, so later changes to mHashtagList
        // show in the rows.
        mHashtagList = CameraPreferences.readHashTagList(getContext());
        mHashTagRevision = CameraPreferences.readHashTagRevision(getContext());

        adapter = new HashtagListAdapter(getContext(), R.layout.hashtag_list_item, mHashtagList);
        setListAdapter(adapter);

        View view = mRootView.findViewById(com.drarerix.selfie.snappy.sticker.camera.ui.R.id.btn_ok);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HashTagInputActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }

        view = mRootView.findViewById(com.drarerix.selfie.snappy.sticker.camera.ui.R.id.btn_back);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    done();
                }
            });
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        debugLog("onViewCreated");

        // The listeners are set here, after the list view exists.
        DragSortListView list = getListView();
        if (list != null) {
            list.setDropListener(onDrop);
            list.setRemoveListener(onRemove);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        debugLog("onPause");

        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.cancel();
        }

        // The adapter was built on mHashtagList, so it holds the rows in their shown order.
        if (mIsChanged) {
            CameraPreferences.writeHashTagList(getContext(), mHashtagList);
            // The revision is read again after the write, so this fragment's own save is treated
            // as already seen and onResume does not reload because of it.
            mHashTagRevision = CameraPreferences.readHashTagRevision(getContext());
            mIsChanged = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        debugLog("onResume");

        // Runs after the input screen closes; a different revision means that screen wrote the
        // list.
        long hashTagRevision = CameraPreferences.readHashTagRevision(getContext());
        if (hashTagRevision != mHashTagRevision) {
            int oldCount = adapter.getCount();

            ArrayList<HashTagManager.HashTag> list = CameraPreferences.readHashTagList(getContext());

            if (mHashtagList == null) {
                mHashtagList = list;

            } else {
                // The list is cleared and refilled in place, rather than replaced, because the
                // adapter holds this same list object.
                mHashtagList.clear();
                for (HashTagManager.HashTag h : list) {
                    mHashtagList.add(h);
                }
            }

            mHashTagRevision = hashTagRevision;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            DragSortListView dragSortListView = getListView();
            // Example: with 3 rows before and 4 after, the list jumps to the first row, where the
            // input screen puts new entries; no scroll happens when the list was empty before.
            if (dragSortListView != null && oldCount > 0 && adapter.getCount() > oldCount) {
                // Scroll to the top when new items were added
                dragSortListView.setSelection(0);
            }
        }
    }

    public void onBackPressed() {
        done();
    }

    /**
     * Saves a copy of the adapter's rows in their shown order if anything changed, then asks the
     * host to close.
     */
    private void done() {
        if (mIsChanged) {
            ArrayList<HashTagManager.HashTag> hashTagList = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                hashTagList.add(adapter.getItem(i));
            }

            CameraPreferences.writeHashTagList(getContext(), hashTagList);
            mIsChanged = false;
        }

        if (mListener != null) {
            mListener.onFragmentFinished(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        debugLog("onAttach");

        // A host that does not implement OnFragmentListener makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnFragmentListener) {
            mListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        debugLog("onDetach");
        mListener = null;
        super.onDetach();
    }

    /**
     * The cast assumes the layout's list view is a DragSortListView; any other list view would
     * throw ClassCastException.
     */
    @Override
    public DragSortListView getListView() {
        return (DragSortListView) super.getListView();
    }

    /**
     * Wraps the list that is passed to it, so adapter.remove and adapter.insert change
     * mHashtagList.
     */
    private class HashtagListAdapter extends ArrayAdapter<HashTagManager.HashTag> {
        LayoutInflater mInflater;

        public HashtagListAdapter(@NonNull Context context, @LayoutRes int resource, List<HashTagManager.HashTag> objects) {
            super(context, resource, objects);
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Recycled rows are reused, so both tags and listeners are set again for every
            // position below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.hashtag_list_item, null, true);
            }

            HashTagManager.HashTag hashtagItem = getItem(position);

            TextView textView = (TextView) convertView.findViewById(R.id.hashtag_item_text);
            if (textView != null) {
                textView.setText(hashtagItem.mText);
            }

            View imageView = convertView.findViewById(R.id.click_edit);
            if (imageView != null) {
                imageView.setTag(hashtagItem);
                imageView.setOnClickListener(mOnEditClickListener);
            }

            imageView = convertView.findViewById(R.id.click_remove);
            if (imageView != null) {
                imageView.setTag(position);
                imageView.setOnClickListener(mOnRemoveClickListener);
            }

            return convertView;
        }
    }
}

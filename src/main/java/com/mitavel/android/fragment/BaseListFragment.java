/*
 * Base for RecyclerView list screens of ItemBase items. Subclasses supply the adapter through
 * getAdapter, which onCreateView installs on the list. The host activity receives item clicks and
 * empty-list events through OnListFragmentInteraction, which onAttach requires it to implement.
 * The fragment also keeps the user passed in its arguments, toggles a loading bar, and can save an
 * item list as JSON into app preferences.
 */
package com.mitavel.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitavel.android.R;
import com.mitavel.android.adapter.BaseItemAdapter;
import com.mitavel.android.model.ItemBase;
import com.mitavel.android.model.User;
import com.mitavel.android.util.AppPreferencesUtil;

import java.util.ArrayList;

public abstract class BaseListFragment<T extends ItemBase> extends Fragment implements BaseItemAdapter.RedeemListener {
    public static final String ARG_USER = "user";

    protected User mUser;

    protected OnListFragmentInteraction<T> mListener;

    private ProgressBar mProgressBar;

    protected RecyclerView mList;

    protected ArrayList<T> mItems = new ArrayList<>();

    private LinearLayoutManager mLayoutManager;

    protected BaseItemAdapter mAdapter;

    /**
     * Called once from onCreateView, after mList exists, so the adapter is installed on the list.
     */
    abstract BaseItemAdapter<T> getAdapter();

    public BaseListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The user arrives as a Parcelable under ARG_USER; without arguments mUser stays null.
            mUser = getArguments().getParcelable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);

        mList = view.findViewById(R.id.recycler_view);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(mLayoutManager);
        mProgressBar = view.findViewById(R.id.pb_loading);

        setAdapter(getAdapter());
        return view;
    }

    public void setAdapter(BaseItemAdapter<T> adapter) {
        if (mList != null) {
            mList.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Generics are erased, so this cast checks only that the activity implements
            // OnListFragmentInteraction, not its item type.
            mListener = (OnListFragmentInteraction<T>) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnListFragmentInteraction<T> {
        void onListItemClick(T item);

        void listIsEmpty();
    }

    /**
     * Writes the items as JSON to a preference slot chosen by type: 0 for rewards, 1 for frequency
     * purchases, 2 for promotions. Any other type writes nothing.
     */
    public void saveForNotifications(ArrayList<?> items, int type) {
        String strObj;
        Gson gson = new Gson();
        // An empty list stores null instead of an empty JSON array.
        if (items != null && items.size() == 0) {
            strObj = null;
        } else {
            strObj = gson.toJson(items);
        }

        if (type == 0) {
            AppPreferencesUtil.getSingleton().setRewards(strObj);
        } else if (type == 1)  {
            AppPreferencesUtil.getSingleton().setFrequencyPurchases(strObj);
        } else if (type == 2) {
            AppPreferencesUtil.getSingleton().setPromotions(strObj);
        }
    }

    @Override
    public void onRedeemClick(Object item) {
        // The adapter's item is cast unchecked to T. mListener is null after onDetach, so a redeem
        // click then would fail.
        mListener.onListItemClick((T)item);
    }

    public void closeProgressBar() {
        // mProgressBar is set in onCreateView, so both bar methods need the view to exist first.
        mProgressBar.setVisibility(View.GONE);
    }

    public void openProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }
}

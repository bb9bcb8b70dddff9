/*
 * Shows a grid of the stores passed in the arguments, filters it as the user types in a search
 * field, and reports the tapped store to the hosting activity. The host must implement
 * OnFragmentInteractionListener: onAttach casts the context to it and throws ClassCastException
 * otherwise, and onDetach clears it. onCreate reads the store list, and onCreateView hands it to
 * StoreItemImageAdapter. The search field runs the adapter's filter on each text change and again
 * on any editor action, which also hides the keyboard. A header image is loaded with Glide once
 * the view exists.
 */
package com.mitavel.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mitavel.android.R;
import com.mitavel.android.adapter.StoreItemImageAdapter;
import com.mitavel.android.model.Store;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SelectStoreFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SelectStoreFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SelectStoreFragment extends Fragment {
    /**
     * Bundle key under which newInstance puts the store list and onCreate reads it.
     */
    public static final String EXTRA_STORE_LIST = "storelist";

    /**
     * Host activity, set in onAttach and cleared in onDetach; grid taps call it.
     */
    private OnFragmentInteractionListener mListener;
    private GridView mGridView;
    private EditText mSearchText;
    /**
     * Store list read from the arguments in onCreate; it stays null when no arguments were set.
     */
    private ArrayList<Store> mStores;
    private StoreItemImageAdapter mStoreItemImageAdapter;
    private TextView mTextHello;
    private TextView mTextPlease;
    private ImageView mIvHeader;
    public SelectStoreFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param stores {@link Store} objects to be populated
     * @return A new instance of {@link SelectStoreFragment}.
     */
    public static SelectStoreFragment newInstance(ArrayList<Store> stores) {
        SelectStoreFragment fragment = new SelectStoreFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_STORE_LIST, stores);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStores = getArguments().getParcelableArrayList(EXTRA_STORE_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_store, container, false);
        mGridView = view.findViewById(R.id.selectstore_grid_view_store);
        mSearchText = view.findViewById(R.id.selectstore_search_edit);
        mTextHello = view.findViewById(R.id.txt_hello_there);
        mTextPlease = view.findViewById(R.id.txt_please_select_store);
        mIvHeader = view.findViewById(R.id.selectstore_top_header_img);
        // The adapter gets the list read in onCreate, which runs before onCreateView.
        mStoreItemImageAdapter = new StoreItemImageAdapter(getContext(), mStores);
        mGridView.setAdapter(mStoreItemImageAdapter);
        mStoreItemImageAdapter.notifyDataSetChanged();
        mGridView.setNestedScrollingEnabled(true);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Asks the grid for the item at the tapped position, which comes from the
                // adapter's getItem, rather than indexing mStores directly.
                mListener.onSelectStoreFragmentInteraction((Store) parent.getItemAtPosition(position));
            }
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke; Android's Filter works asynchronously, and a
                // newer request replaces one still pending.
                mStoreItemImageAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Any editor action, not only Done, clears focus, hides the keyboard and filters
                // again with the current text; returning true marks the action handled.
                textView.clearFocus();
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                mStoreItemImageAdapter.getFilter().filter(textView.getText());
                return true;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded in onViewCreated, after onCreateView has found mIvHeader; if the drawable fails
        // to load, plain white is shown instead.
        Glide.with(getActivity())
                .load(R.drawable.selectstore)
                .error(android.R.color.white)
                .into(mIvHeader);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails at attach time when the host lacks the listener, so the error shows
            // up when the fragment is added rather than on the first tap.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep a reference to the activity after it is detached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the store tapped in the grid.
         */
        void onSelectStoreFragmentInteraction(Store store);
    }
}

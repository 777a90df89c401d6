/*
 * A fragment with no logic of its own that only displays the blankfragment layout.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ats.in.dolphinrfidhierarchy.andy.R;

public class BlankFragment extends Fragment {

    /**
     * The platform uses this no-argument constructor when it recreates the fragment.
     */
    public BlankFragment() {
        // Required empty public constructor
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view to the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.blankfragment, container, false);
    }


}

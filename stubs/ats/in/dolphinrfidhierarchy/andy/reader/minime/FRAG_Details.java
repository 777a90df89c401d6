// Stand-in for the MINI-ME reader screen FRAG_Details (part of that reader's own layer), which is not in the
// repo. It only shows a line of text; it reads and sends nothing.
package ats.in.dolphinrfidhierarchy.andy.reader.minime;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FRAG_Details extends Fragment {

    public static FRAG_Details newInstance(int index, String dataTag) {
        FRAG_Details fragment = new FRAG_Details();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("dataTag", dataTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setPadding(16, 16, 16, 16);
        text.setText(getArguments() != null ? getArguments().getString("dataTag", "") : "");
        return text;
    }
}

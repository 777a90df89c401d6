// Stand-in for the MINI-ME reader screen FRAG_About (part of that reader's own layer), which is not in the
// repo. It only shows a line of text; it reads and sends nothing.
package ats.in.dolphinrfidhierarchy.andy.reader.minime;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FRAG_About extends Fragment {

    public static FRAG_About newInstance() {
        return new FRAG_About();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setPadding(16, 16, 16, 16);
        text.setText("Reader S/N: " + android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("about_reader_sn_sum", "n/a"));
        return text;
    }
}

/*
 * Declares a support-library fragment that adds no members to Fragment.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.fr;

import android.support.v4.app.Fragment;

public class AssetMenuFragment extends Fragment
{

}

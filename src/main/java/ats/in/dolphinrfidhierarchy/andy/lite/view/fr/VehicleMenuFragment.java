/*
 * A support-library fragment that declares nothing beyond the inherited Fragment behaviour.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.fr;

import android.support.v4.app.Fragment;

public class VehicleMenuFragment extends Fragment
{

}

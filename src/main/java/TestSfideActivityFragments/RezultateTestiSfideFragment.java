package TestSfideActivityFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmelin.AndroidRestClient.Models.DataSfideQeTePret;
import com.pelmelin.AndroidRestClient.Models.RezultateSfide;
import com.pelmelin.adapters.RezultatSfideAdapter;
import com.pelmelin.autoshkollashqiptare.R;

/**
 * Nje tab i rezultatit te sfides: pergjigjet e njeres ane (sfiduesit ose te sfiduarit) per 40
 * pyetjet e sfides, te korrigjuara.
 */
public class RezultateTestiSfideFragment extends Fragment {

    RezultateSfide rezultatSfide;
    DataSfideQeTePret dataSfide;
    boolean shfaqTestQeSfiduesi, rezultatUserit;

    /**
     * Required by the framework after a state restore; the fragment then has no data and shows an
     * empty list.
     */
    public RezultateTestiSfideFragment() {
    }

    /**
     * The data lives only in fields, not in fragment arguments, so a copy the system recreates
     * comes back through the empty constructor without it.
     */
    public RezultateTestiSfideFragment(RezultateSfide rezultatSfide, DataSfideQeTePret dataSfide, boolean shfaqTestQeSfiduesi, boolean rezultatUserit) {
        this.rezultatSfide = rezultatSfide;
        this.dataSfide = dataSfide;
        this.shfaqTestQeSfiduesi = shfaqTestQeSfiduesi;
        this.rezultatUserit = rezultatUserit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rezultate_testi_sfide, container, false);
        // Both objects are needed; if either is null, no adapter is set.
        if (rezultatSfide != null && dataSfide != null) {
            ((ListView) v.findViewById(R.id.rezultateTestiSfideLV)).setAdapter(
                    new RezultatSfideAdapter(getActivity(), rezultatSfide, dataSfide, shfaqTestQeSfiduesi, rezultatUserit));
        }
        return v;
    }
}

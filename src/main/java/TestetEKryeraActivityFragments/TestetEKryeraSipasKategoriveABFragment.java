/*
 * Shows the list that ListTesteshSipasKategoriveABTeKryeraAdapter builds from a database
 * connector, and lets the caller re-sort it. The connector comes from the two-argument
 * constructor, or from onCreate when the system recreates the fragment through the empty
 * constructor. onCreateView creates the adapter with the context, the connector and the layout's
 * image view. Each sort method asks that adapter to reorder its rows and then sets the adapter on
 * the list again.
 */
package TestetEKryeraActivityFragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelmelin.adapters.ListTesteshSipasKategoriveABTeKryeraAdapter;
import com.pelmelin.autoshkollashqiptare.DBConector;
import com.pelmelin.autoshkollashqiptare.R;

public class TestetEKryeraSipasKategoriveABFragment extends Fragment
{

	DBConector dbNdermjetes;
	Context context;
	ListView listTesteshLV;
	ListTesteshSipasKategoriveABTeKryeraAdapter listaTesteveAdptr;
	
	/**
	 * Required by the framework for recreation; onCreate then opens the database connector.
	 */
	public TestetEKryeraSipasKategoriveABFragment() 
	{
		
	}
	
	/**
	 * Only this constructor sets dbNdermjetes; a fragment rebuilt through the empty constructor
	 * gets its own in onCreate.
	 */
	public TestetEKryeraSipasKategoriveABFragment(Context context,DBConector dbNdermjetes) {
		super();
		this.context = context;
		this.dbNdermjetes = dbNdermjetes;
	}		
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	// Replaces any context given to the constructor with the current activity, so the adapter
    	// built in onCreateView uses the attached one.
    	context = getActivity();
    	// Rebuilt by the system (e.g. after rotation) through the empty constructor.
    	if (dbNdermjetes == null) dbNdermjetes = new DBConector(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) 
    {
        // Inflate the layout for this fragment
    	View v = inflater.inflate(R.layout.fragment_testet_e_kryera_sipas_kategorive_ab, container, false);
    	
    	listTesteshLV = (ListView)v.findViewById(R.id.listaTesteve);
    	
    	ImageView noDataImg = (ImageView)v.findViewById(R.id.no_data_img);
    	
    	// Depends on onCreate having already ensured the connector is not null; noDataImg is
    	// handed over together with it.
    	listaTesteveAdptr = new ListTesteshSipasKategoriveABTeKryeraAdapter(context,dbNdermjetes,noDataImg);
    	listTesteshLV.setAdapter(listaTesteveAdptr);
    	
        return v;
    }

   

	/**
	 * Requires onCreateView to have run, because before that listaTesteveAdptr is null and this
	 * call throws a NullPointerException. Setting the same adapter again makes the ListView
	 * rebuild its rows in the new order.
	 */
	public void sortByDateNewestFirst() 
	{
		listaTesteveAdptr.sortByDateNewestFirst();
		listTesteshLV.setAdapter(listaTesteveAdptr);
	}

	public void sortByDateOldestFirst() 
	{
		listaTesteveAdptr.sortByDateOldestFirst();
		listTesteshLV.setAdapter(listaTesteveAdptr);
	}

	/**
	 * Follows the same pattern and has the same precondition: reorder inside the adapter, then
	 * rebind it so the visible rows follow.
	 */
	public void sortByKohezgjatjaLongestFirst()
	{
		listaTesteveAdptr.sortByKohezgjatjaLongestFirst();
		listTesteshLV.setAdapter(listaTesteveAdptr);
	}

	public void sortByKohezgjatjaShortestFirst() 
	{
		listaTesteveAdptr.sortByKohezgjatjaShortestFirst();
		listTesteshLV.setAdapter(listaTesteveAdptr);
	}

	/**
	 * Ascending by error count; sortByNrGabimeveMoreFirst gives the reverse order through the same
	 * rebind step.
	 */
	public void sortByNrGabimeveLessFirst() 
	{
		listaTesteveAdptr.sortByNrGabimeveLessFirst();
		listTesteshLV.setAdapter(listaTesteveAdptr);
	}

	public void sortByNrGabimeveMoreFirst() 
	{
		listaTesteveAdptr.sortByNrGabimeveMoreFirst();
		listTesteshLV.setAdapter(listaTesteveAdptr);
		
	}

	

}

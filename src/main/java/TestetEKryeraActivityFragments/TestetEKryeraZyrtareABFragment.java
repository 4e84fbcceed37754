/*
 * Shows the list that ListTesteshZyrtareTeKryeraAdapter builds from a database connector, and lets
 * the caller re-sort it by date, duration or error count. The connector is supplied by the
 * two-argument constructor, or opened in onCreate when the system recreates the fragment through
 * the empty one. onCreateView creates the adapter, and each sort method reorders it and then sets
 * it on the list again.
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

import com.pelmelin.adapters.ListTesteshZyrtareTeKryeraAdapter;
import com.pelmelin.autoshkollashqiptare.DBConector;
import com.pelmelin.autoshkollashqiptare.R;

public class TestetEKryeraZyrtareABFragment extends Fragment
{

	DBConector dbNdermjetes;
	Context context;
	ListView listTesteshLV;
	ListTesteshZyrtareTeKryeraAdapter listaTesteveAdptr;
	
	/**
	 * Required by the framework; onCreate then opens the database connector.
	 */
	public TestetEKryeraZyrtareABFragment() 
	{
		
	}
	
	/**
	 * Only this constructor supplies the database connector; otherwise onCreate opens one.
	 */
	public TestetEKryeraZyrtareABFragment(Context context,DBConector dbNdermjetes) {
		super();
		this.context = context;
		this.dbNdermjetes = dbNdermjetes;
	}		
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	// Overwrites any constructor-supplied context with the attached activity before the
    	// connector and adapter use it.
    	context = getActivity();
    	// Rebuilt by the system (e.g. after rotation) through the empty constructor.
    	if (dbNdermjetes == null) dbNdermjetes = new DBConector(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) 
    {
        // Inflate the layout for this fragment
    	View v = inflater.inflate(R.layout.fragment_testet_e_kryera_zyrtare_ab, container, false);
    	
    	listTesteshLV = (ListView)v.findViewById(R.id.listaTesteve);
    	
    	ImageView noDataImg = (ImageView)v.findViewById(R.id.no_data_img);
    	
    	// Built once for each created view, from the connector that onCreate guarantees is set;
    	// the layout's noDataImg is passed in with it.
    	listaTesteveAdptr = new ListTesteshZyrtareTeKryeraAdapter(context,dbNdermjetes,noDataImg);
    	listTesteshLV.setAdapter(listaTesteveAdptr);
    	
        return v;
    }

   

	/**
	 * Calling this before onCreateView throws a NullPointerException on listaTesteveAdptr.
	 * Re-setting the adapter makes the ListView redraw its rows in the new order.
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
	 * Same reorder-then-rebind step, sorting by duration with the longest first;
	 * sortByKohezgjatjaShortestFirst reverses it.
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
	 * Sorts with the fewest errors first, again rebinding so the change shows on screen.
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

/*
 * Shows per-task results loaded from DbHelper.showListTasks and lets the user wipe them. onCreate
 * binds each row map's four entries to the item layout's text views through a SimpleAdapter, then
 * wires the clear button to delete the results and reload that same list in place.
 */
package kz.selrerex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Map;

public class Results extends Activity {
	
	public DbHelper dbHelper;
	
	AdView mAdView;

	ListView list;
	Button btnClear;
	/**
	 * Keys each row map must use; their order in the from array matches the view ids given to the
	 * adapter, so a1 fills tvText and a4 fills tvHints.
	 */
	final String ATTRIBUTE_NAME = "a1";
	final String ATTRIBUTE_POINTS = "a2";
	final String ATTRIBUTE_ERRORS = "a3";
	final String ATTRIBUTE_HINTS = "a4";
	
	 int count, shownCount, solvedCount, pointsSolvedCount, pointsShownCount, errorsCount, hintsCount;
     int    pointsProcShownCount, pointsProcSolvedCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results);
				
	    // упаковываем данные в понятную для адаптера структуру
		String[] from = { ATTRIBUTE_NAME, ATTRIBUTE_POINTS, ATTRIBUTE_ERRORS, ATTRIBUTE_HINTS };
		final DbHelper dbHelper = new DbHelper(this);
		// Final so the click listener can capture it; the adapter keeps this exact list object, so
		// clearing must refill it rather than replace it.
		final ArrayList<Map<String, Object>> data = dbHelper.showListTasks();
		
	    final SimpleAdapter sAdapter = new SimpleAdapter(this, data, R.layout.item_results, from,
	        new int[] {R.id.tvText, R.id.tvPoints, R.id.tvErrors, R.id.tvHints});


		// находим список
		list = findViewById(R.id.list);

		// присваиваем адаптер списку
		list.setAdapter(sAdapter);

		btnClear = findViewById(R.id.buttonClear);
	    View.OnClickListener oclBtnClear = new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	        	  dbHelper.clearResults(); // стереть результаты
	        	  // The list is refilled in place so that it shows the cleared figures.
	        	  data.clear();
	        	  data.addAll(dbHelper.showListTasks());
	        	  sAdapter.notifyDataSetChanged();
	          }
	        };
	     btnClear.setOnClickListener(oclBtnClear);
		onResume();
		
		

	}
	@Override
	protected void onResume(){
	    super.onResume();
		dbHelper = new DbHelper(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.results, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is reported as handled but does nothing; other items get the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}

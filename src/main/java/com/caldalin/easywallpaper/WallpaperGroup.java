/*
 * Lists every installed activity that handles the set-wallpaper action, except one excluded
 * package, as a tappable row with the activity's icon and label. It also links to the built-in
 * wallpaper grid. The rows are built once from onCreate, and each row gets a
 * WallpaperAppClickListener that launches its own activity.
 */
package com.caldalin.easywallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class WallpaperGroup extends Activity implements View.OnClickListener {
	private ViewGroup container;
	private TextView titleView;

	/**
	 * The first loop removes excluded entries from the list in place, and the second loop builds
	 * one row for each entry that remains.
	 */
	private void populateWallpaperApps() {
		PackageManager pm = getPackageManager();
		Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
		List<ResolveInfo> installedAppList = pm.queryIntentActivities(intent, 0);
		if (installedAppList != null) {
			for (int i = 0; i < installedAppList.size(); i++) {
				Log.e("jsmith",
						"i : " + i + ", " + installedAppList.get(i).toString());
				ResolveInfo ri = installedAppList.get(i);
				// Entries from com.caldalin.pro.ilauncher are taken out so they get no row.
				if(ri.activityInfo.packageName.equals("com.caldalin.pro.ilauncher")){
					installedAppList.remove(ri);
					// Stepping i back means the entry that shifted into slot i is checked too,
					// instead of being skipped.
					i--;
				}
			}
			for (ResolveInfo ri : installedAppList) {
				View item = getLayoutInflater().inflate(
						2130903072, null);
				ImageView image = (ImageView) item.findViewById(2131230725);
				TextView text = (TextView) item.findViewById(2131230722);
				try{
					Intent it = new Intent();
					it.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);

					// Resolves the component again to load its icon and label; any failure,
					// including an empty result, skips that row without adding it.
					List<ResolveInfo> componentMatches = pm.queryIntentActivities(it, 0);
					image.setImageDrawable(componentMatches.get(0).loadIcon(pm));
					text.setText(componentMatches.get(0).loadLabel(pm));
				}catch(Exception e){
					e.printStackTrace();
					continue;
				}
				

				// The row background follows the row's place in the list: first, last or middle
				// style. A list with one entry gets the first-row style.
				if (installedAppList.indexOf(ri) == 0) {
					item.setBackgroundResource(2130837623);

				} else if (installedAppList.indexOf(ri) == installedAppList.size() - 1) {
					item.setBackgroundResource(2130837612);

				} else {
					item.setBackgroundResource(2130837615);
				}

				item.setOnClickListener(new WallpaperAppClickListener(this, ri));
				container.addView(item);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903088);
		titleView = (TextView) findViewById(2131230722);
		titleView.setText(getTitle());

		container = (ViewGroup) findViewById(2131230731);
		findViewById(2131230846).setOnClickListener(this);
		findViewById(2131230758).setOnClickListener(this);
		populateWallpaperApps();
	}

	/**
	 * One button opens the built-in grid, and the other closes this screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131230846:
			startActivity(new Intent(this, WallpaperGrid.class));
			break;
		case 2131230758:
			finish();
		default:
			break;
		}
	} 
}

/*
 * Dialog-styled activity that asks before an app is removed. It reads the "package_name" and
 * "title" extras, formats the title into the dialog heading and message, and gives the delete and
 * cancel buttons listener classes that receive this activity. uninstallPackage starts the system
 * ACTION_DELETE activity for a "package:" URI.
 */
package com.caldalin.pro.ilauncher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DeleteApp extends Activity{
	String mPackageName;
	private String mTitle;
	private TextView mTitleView;
	private TextView mMessageView;
	private Button mDeleteButton;
	private View.OnClickListener mDeleteClickListener = new DeleteAppConfirmListener(this);

	final void uninstallPackage(String pckg){
        // For example, package "com.example.app" becomes the URI "package:com.example.app".
        Uri packageURI = Uri.parse("package:"+pckg);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        startActivity(uninstallIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cell_delete_menu);
		getWindow().setBackgroundDrawableResource(R.drawable.widget_background);
		// Same 290 dp width formula as the config dialog, scaled by device density.
		getWindow().setLayout((int) (DisplayMetrics.DENSITY_DEVICE * 290 / 160 + 0.5f), LayoutParams.WRAP_CONTENT);

		mTitleView = (TextView) findViewById(R.id.cell_delete_title);
		mMessageView = (TextView) findViewById(R.id.cell_delete_message);
		mDeleteButton = (Button) findViewById(R.id.cell_delete_btn);
		mDeleteButton.setOnClickListener(mDeleteClickListener);
		((Button) findViewById(R.id.cell_cencel_btn)).setOnClickListener(new DeleteAppCancelListener(this));

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras; getExtras returns null otherwise and this line
		// would throw.
		mPackageName = extras.getString("package_name");

		mTitle = extras.getString("title");

		String title = getString(R.string.dialog_title);
		// Both resource strings are format patterns that receive the app title as their only
		// argument.
		mTitleView.setText(String.format(title, mTitle));
		String message = getString(R.string.dialog_message);
		mMessageView.setText(String.format(message, mTitle));
	}
}

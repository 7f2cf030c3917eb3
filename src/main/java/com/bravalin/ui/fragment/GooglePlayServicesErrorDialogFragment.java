/*
 * Shows the Google Play services error dialog for an error code, with a request code for the
 * resolution result. The arguments must be built by createArguments, whose keys onCreateDialog
 * reads.
 */
package com.bravalin.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayServicesErrorDialogFragment extends DialogFragment {
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arguments = this.getArguments();
		return GooglePlayServicesUtil.getErrorDialog(
				arguments.getInt("errorCode"),
				this.getActivity(), 
				arguments.getInt("requestCode"));
	}
	
	public static Bundle createArguments(int errorCode, int requestCode) {
		Bundle arguments = new Bundle();
		arguments.putInt("errorCode", errorCode);
		arguments.putInt("requestCode", requestCode);
		
		return arguments;
	}
}

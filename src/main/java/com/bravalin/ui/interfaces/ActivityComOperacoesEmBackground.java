/*
 * Contract for an activity that exposes its background-operations fragment and a progress dialog.
 */
package com.bravalin.ui.interfaces;

import android.app.ProgressDialog;

import com.bravalin.ui.fragment.OperacoesEmBackgroundFragment;

public interface ActivityComOperacoesEmBackground {
	OperacoesEmBackgroundFragment getOperacoesEmBackgroundFragment();
	ProgressDialog getProgressDialog();
}

package com.bravalin.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bravalin.R;

/**
 * Screen that shows one fragment at a time in R.id.fragment_holder. It starts with the subclass's
 * fragment, which gets the intent's extras as arguments, and swaps it through trocarFragment.
 */
public abstract class FragmentsActivity extends ConectadaComPlayerServiceActivity {

	@Override
	public void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		setContentViewComMenu(R.layout.activity_fragments);
		// On recreation the fragment manager puts back the fragment that was shown.
		if (savedInstanceState == null) {
			trocarFragment(getFragmentInicial(), false, false, false, getIntent().getExtras());
		}
	}

	protected abstract Class<? extends Fragment> getFragmentInicial();

	public void trocarFragment(Class<? extends Fragment> classeDoFragment, boolean adicionarNaPilha, boolean animar,
			boolean limparPilha, Bundle argumentos) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (limparPilha) {
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction transacao = fragmentManager.beginTransaction();
		if (animar) {
			transacao.setCustomAnimations(R.anim.slide_in_left_right1, R.anim.slide_out_left_right1);
		}
		transacao.replace(R.id.fragment_holder, Fragment.instantiate(this, classeDoFragment.getName(), argumentos));
		if (adicionarNaPilha) {
			transacao.addToBackStack(null);
		}
		transacao.commit();
	}
}

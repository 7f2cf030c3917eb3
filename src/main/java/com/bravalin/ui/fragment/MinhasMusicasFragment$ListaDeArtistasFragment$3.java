/*
 * Opens the artist screen when a row in the artist tab is tapped, and passes the tapped artist
 * under the "artista" key.
 */
package com.bravalin.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bravalin.model.bean.Artista;

class MinhasMusicasFragment$ListaDeArtistasFragment$3 implements android.widget.AdapterView.OnItemClickListener {
  final MinhasMusicasFragment$ListaDeArtistasFragment owner;

   MinhasMusicasFragment$ListaDeArtistasFragment$3(MinhasMusicasFragment$ListaDeArtistasFragment listadeartistasfragment) {
      owner = listadeartistasfragment;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
      // Prints the row id to standard output; the artist itself is chosen by the position i, not
      // by that id.
      System.out.println((new StringBuilder("FragmentList: Item clicked: ")).append(l).toString());
      Artista artista = owner.artistas.get(i);
      Bundle bundle = new Bundle();
      bundle.putSerializable("artista", artista);
      // Uses the class held in telaArtistaClass and the activity that the owner captured in
      // onAttach.
      owner.activity.trocarFragment(MinhasMusicasFragment$ListaDeArtistasFragment.telaArtistaClass, true, false, false, bundle);
   }
}

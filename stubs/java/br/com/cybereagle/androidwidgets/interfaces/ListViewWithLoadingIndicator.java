// A small replacement for ListViewWithLoadingIndicator written from the app's calls: a list that
// can show and hide a loading indicator below its rows.
package br.com.cybereagle.androidwidgets.interfaces;

public interface ListViewWithLoadingIndicator {

    void showLoadingIndicator();

    void hideLoadingIndicator();
}

/*
 * Pager item that inflates a base layout, then fills its info stub with the carousel or the plain
 * pager layout depending on the carrossel attribute.
 */
package com.bravalin.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.bravalin.R;

public class ItemBuscavelPagerView extends FrameLayout {

    public ItemBuscavelPagerView(Context context) {
        this(context, null);
    }

    public ItemBuscavelPagerView(Context context, AttributeSet attrs) {
        // Uses the theme attribute estiloItemBuscavelPagerViewPadrao as the default style. It is
        // also passed to obtainStyledAttributes below, so a theme can set carrossel without XML on
        // the view.
        this(context, attrs, R.attr.estiloItemBuscavelPagerViewPadrao);
    }

    public ItemBuscavelPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemBuscavelPagerView, defStyle, 0);
        // Defaults to false, selecting item_buscavel_pager.
        boolean isCarrossel = typedArray.getBoolean(R.styleable.ItemBuscavelPagerView_carrossel, false);
        typedArray.recycle();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_buscavel_pager_view, this, true);

        ViewStub stubInfoRecurso = (ViewStub) findViewById(R.id.stub_info_recurso);

        if(isCarrossel){
            stubInfoRecurso.setLayoutResource(R.layout.item_carrossel_buscavel_pager);
        }else{
            stubInfoRecurso.setLayoutResource(R.layout.item_buscavel_pager);
        }
        // The stub is replaced in place by the chosen layout and cannot be inflated again.
        stubInfoRecurso.inflate();
    }
}

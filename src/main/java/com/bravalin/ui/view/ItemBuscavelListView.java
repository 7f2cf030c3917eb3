/*
 * List row that blocks focus for its children and inflates a base layout. It then fills an info
 * stub with either the carousel or the plain item layout and, when asked, fills an action stub
 * with a footer layout. Both choices come from boolean XML attributes that default to false.
 */
package com.bravalin.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.bravalin.R;

public class ItemBuscavelListView extends LinearLayout {

    public ItemBuscavelListView(Context context) {
        this(context, null);
    }

    public ItemBuscavelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemBuscavelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // Focusable children cannot take focus away from the row itself.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemBuscavelListView, 0, 0);
        // Attributes are read by raw index into R.styleable.ItemBuscavelListView: index 1 goes
        // into isModeCarrossel and index 0 into temContador, both false when absent.
        boolean isModeCarrossel = typedArray.getBoolean(1, false);
        boolean temContador = typedArray.getBoolean(0, false);
        typedArray.recycle();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_buscavel_list_view, this, true);

        // Stubs are looked up only after the base layout is inflated, since they live inside it.
        ViewStub stubInfoRecurso = (ViewStub) findViewById(R.id.stub_info_recurso);

        if(isModeCarrossel){
            stubInfoRecurso.setLayoutResource(R.layout.item_carrossel_buscavel);
        }else{
            stubInfoRecurso.setLayoutResource(R.layout.item_buscavel);
        }
        // A ViewStub can be inflated only once; here it is replaced in place by the chosen layout.
        stubInfoRecurso.inflate();

        // Without a counter, stub_menu_acao stays uninflated and takes no space.
        if(temContador){
            ViewStub viewStub = (ViewStub) findViewById(R.id.stub_menu_acao);
            viewStub.setLayoutResource(R.layout.brick_footer_item_listview);

            viewStub.inflate();
        }
    }
}

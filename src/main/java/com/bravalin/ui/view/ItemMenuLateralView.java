/*
 * Side-menu entry that inflates a layout holding a CustomFontTextView. It sets that view's text
 * and left icon from XML attributes and makes the entry clickable.
 */
package com.bravalin.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bravalin.R;

public class ItemMenuLateralView extends LinearLayout {

    public ItemMenuLateralView(Context context) {
        this(context, null);
    }

    public ItemMenuLateralView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemMenuLateralView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemMenuLateralView, 0, 0);
        // Index 1 is read as the text and index 0 as the icon, by position in
        // R.styleable.ItemMenuLateralView; both are null when absent.
        String texto = typedArray.getString(1);
        Drawable icone = typedArray.getDrawable(0);
        typedArray.recycle();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_item_menu_lateral, this, true);

        // The cast requires txtview_texto in view_item_menu_lateral to be a CustomFontTextView.
        CustomFontTextView txtView = (CustomFontTextView) findViewById(R.id.txtview_texto);
        txtView.setText(texto);
        // The icon goes in the left slot, sized to its intrinsic bounds; a null icon shows no
        // drawable.
        txtView.setCompoundDrawablesWithIntrinsicBounds(icone, null, null, null);

        // Makes the whole entry receive clicks, not only the text view.
        setClickable(true);
    }

}

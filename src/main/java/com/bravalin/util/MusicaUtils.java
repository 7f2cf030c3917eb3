/*
 * Formats a duration for display through a string resource, choosing a format with hours once the
 * value reaches 3600. All five candidate values are filled in, and the chosen format takes the
 * ones it needs.
 */
package com.bravalin.util;

import android.content.Context;

import com.bravalin.R;

import javax.inject.Inject;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class MusicaUtils {

    @Inject
    private Context context;

    @Inject
    private StringUtils stringUtils;

    /**
     * Reused on every call and overwritten each time, instead of allocating a new array for each
     * format.
     */
    private final Object[] formatArgs = new Object[5];

    public String formatDuration(long duracao) {
        int format = R.string.formato_duracao;
        // Exactly 3600 already takes the format with hours.
        if (!(duracao < 3600)) { // Adiciona horas ao formato de exibição
            format = R.string.formato_duracao_com_horas;
        }
        // For 3725: hours 1, total minutes 62, minutes within the hour 2, the raw value 3725, and
        // seconds within the minute 5.
        formatArgs[0] = duracao / 3600;
        formatArgs[1] = duracao / 60;
        formatArgs[2] = (duracao / 60) % 60;
        formatArgs[3] = duracao;
        formatArgs[4] = duracao % 60;
        return stringUtils.format(context.getString(format), formatArgs);
    }
}

/*
 * Wraps RoboGuice's Ln logging and also forwards messages to Crashlytics, but only when
 * BravalinApp reports a non-debug build. Errors are reported as exceptions; messages passed with a
 * Throwable become logged exceptions, while a plain logError wraps its text in a RuntimeException.
 * Warnings and debug messages go to Crashlytics only as log text. Every report goes through
 * sendReport, which writes the text first and then the last created, started and resumed activity
 * names before any exception, so those keys accompany it. One instance exists per RoboGuice
 * context.
 */
package com.bravalin.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.bravalin.service.ConfiguracoesService;
import com.bravalin.service.BravalinApp;

import javax.inject.Inject;

import roboguice.inject.ContextSingleton;
import roboguice.util.Ln;
import roboguice.util.Strings;

@ContextSingleton
public class LogUtils {

    @Inject
    private ConfiguracoesService configuracoesService;
    /**
     * Read once from the static instance when this object is built.
     */
    private BravalinApp app = BravalinApp.instance;

    /**
     * The setCrashKey overloads attach a key/value to later crash reports, and only when
     * Crashlytics reporting is enabled.
     */
    public void setCrashKey(String key, long value) {
        if (isCrashlyticsEnabled()) {
            Crashlytics.setLong(key, value);
        }
    }

    public void setCrashKey(String key, String value) {
        if (isCrashlyticsEnabled()) {
            Crashlytics.setString(key, value);
        }
    }

    public void setCrashKey(String key, boolean value) {
        if (isCrashlyticsEnabled()) {
            Crashlytics.setBool(key, value);
        }
    }

    public int logError(Throwable thr, Object msg, Object... args) {
        reportException(thr, msg, args);
        return Ln.e(thr, msg, args);
    }

    public int logError(Object msg, Object... args) {
        String message = null;
        if (msg != null) {
            message = formatMessage(msg, args);
        }
        // With no Throwable given, the message is wrapped in a new RuntimeException so Crashlytics
        // records it as an exception; a null msg gives one with a null message.
        Throwable throwable = new RuntimeException(message);
        reportIfEnabled(throwable, message);
        return Ln.e(msg, args);
    }

    public int logWarning(Object msg, Object... args) {
        logDebugInternal(msg, args);
        // Sends the text to Crashlytics as a log line only, with no exception, before logging the
        // warning locally.
        return Ln.w(msg, args);
    }

    public int logDebug(Object msg, Object... args) {
        logDebugInternal(msg, args);
        return Ln.d(msg, args);
    }

    public int logDebug(Throwable thr, Object msg, Object... args) {
        String message = null;
        if (msg != null) {
            // Crashlytics gets the formatted message followed by the stack trace as text; the
            // Throwable itself is not logged as an exception.
            message = String.format("%s\n%s", formatMessage(msg, args),
                    Log.getStackTraceString(thr));
        } else {
            message = Log.getStackTraceString(thr);
        }
        reportMessage(message);
        return Ln.d(thr, msg, args);
    }

    private String formatMessage(Object msg, Object[] args) {
        String text = Strings.toString(msg);
        // String.format runs only when there are arguments, so a message containing '%' but with
        // no arguments is sent as-is and cannot fail to format.
        if (args.length > 0) {
            return String.format(text, args);
        } else {
            return text;
        }
    }

    private boolean isCrashlyticsEnabled() {
        // Reporting is on exactly when the app is not a debug build.
        return !app.isDebugBuild();
    }

    private void reportLastActivities() {
        configuracoesService.getUsuario();

        // Each of the three activity names is set only when the app has recorded that activity.
        Class ultimaActivityCriada = app.getUltimaActivityCriada();
        if (ultimaActivityCriada != null) {
            Crashlytics.setString("ultimaActivityCriada", ultimaActivityCriada.getName());
        }
        Class ultimaActivityIniciada = app.getUltimaActivityIniciada();
        if (ultimaActivityIniciada != null) {
            Crashlytics.setString("ultimaActivityIniciada", ultimaActivityIniciada.getName());
        }
        Class ultimaActivityResumida = app.getUltimaActivityResumida();
        if (ultimaActivityResumida != null) {
            Crashlytics.setString("ultimaActivityResumida", ultimaActivityResumida.getName());
        }
    }

    /**
     * Skips formatting altogether when reporting is off; with thr null, as from logWarning and
     * logDebug, only the text and activity names are sent.
     */
    private void reportException(Throwable thr, Object msg, Object[] args) {
        if (isCrashlyticsEnabled()) {
            String message = null;
            if (msg != null) {
                message = formatMessage(msg, args);
            }
            sendReport(thr, message);
        }
    }

    private void reportMessage(String message) {
        reportIfEnabled(null, message);
    }

    private void reportIfEnabled(Throwable throwable, String message) {
        if (isCrashlyticsEnabled()) {
            sendReport(throwable, message);
        }
    }

    private void sendReport(Throwable throwable, String message) {
        if (message != null) {
            Crashlytics.log(message);
        }

        reportLastActivities();

        if (throwable != null) {
            Crashlytics.logException(throwable);
        }
    }

    private void logDebugInternal(Object msg, Object[] args) {
        reportException(null, msg, args);
    }
}

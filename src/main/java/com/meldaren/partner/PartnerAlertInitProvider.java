/*
 * Registers a PreferenceAlertListener on the FlutterSharedPreferences file when the provider is
 * created, which happens as the app process starts. The provider's data interface serves nothing.
 */
package com.meldaren.partner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.splash.PreferenceAlertListener;

public final class PartnerAlertInitProvider extends ContentProvider {
    // SharedPreferences holds its listeners weakly, so the provider keeps the one it registers.
    public PreferenceAlertListener listener;

    /**
     * All data methods are no-ops that return null or 0, so queries and writes against this
     * provider change nothing.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        Context context = getContext();
        // Without a context nothing is registered, and returning false reports that creation
        // failed.
        if (context == null) {
            return false;
        }
        this.listener = new PreferenceAlertListener(context);
        // Listens on the same file name the Flutter shared_preferences plugin writes to, so values
        // stored from Dart reach the listener.
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this.listener);
        return true;
    }
}

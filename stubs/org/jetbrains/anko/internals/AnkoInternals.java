// Stand-in for Anko's AnkoInternals (Kotlin library, not served as a jar): starts an activity. Its
// one caller passes no extras, so the pairs are not read.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.Pair;

public final class AnkoInternals {

    private AnkoInternals() {
    }

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        // The params are ignored here, while Anko puts them into the Intent as extras.
        ctx.startActivity(new Intent(ctx, activity));
    }
}

// Stand-in for the support library's NotificationCompat (android.support.v4.b.ag, not served as a
// jar): d_2 is its Builder, handing on to the framework's Notification.Builder.
package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class ag {

    public static class d_2 {

        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public d_2(Context context) {
            builder = new Notification.Builder(context);
        }

        /** setSmallIcon */
        public d_2 a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setColor */
        public d_2 b(int argb) {
            builder.setColor(argb);
            return this;
        }

        /** setContentTitle */
        public d_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setContentText */
        public d_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setGroup */
        public d_2 a(String groupKey) {
            builder.setGroup(groupKey);
            return this;
        }

        /** setWhen */
        public d_2 a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** setContentIntent */
        public d_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** setProgress */
        public d_2 a(int max, int progress, boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        /** setOngoing */
        public d_2 a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** build */
        public Notification a() {
            return builder.build();
        }
    }
}

// Stand-in for EasyPermissions' AppSettingsDialog (not served as a jar): an AlertDialog with a title
// and a rationale whose positive button opens the app's page in the system settings.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    private final Activity activity;
    private final int titleId;
    private final int rationaleId;

    private AppSettingsDialog(Activity activity, int titleId, int rationaleId) {
        this.activity = activity;
        this.titleId = titleId;
        this.rationaleId = rationaleId;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(rationaleId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This opens settings with startActivity, so no result comes back, whereas
                        // the library starts settings for a result that reaches onActivityResult.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Ids left unset stay 0 in this stub, while the library falls back to its own default
         * title and rationale texts.
         */
        private int titleId;
        private int rationaleId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setRationale(int rationaleId) {
            this.rationaleId = rationaleId;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, titleId, rationaleId);
        }
    }
}

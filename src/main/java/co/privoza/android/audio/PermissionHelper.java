/*
 * Process-wide singleton that checks, requests and reports runtime permissions under one fixed
 * request code. requestPermissions opens the system dialog. The activity must forward its
 * onRequestPermissionsResult call here, and that call turns the grant results into one callback on
 * the registered listener.
 */
package co.privoza.android.audio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    /**
     * Created lazily by the synchronized getInstance, so only one instance is made.
     */
    private static volatile PermissionHelper instance;

    private PermissionListener listener = null;

    public interface PermissionListener{
        void onPermissionsGranted();
        void onPermissionsDenied(String denied);
    }

    /**
     * Only results carrying this code are handled; all others are ignored.
     */
    private final int requestCode = 1881;

    private PermissionHelper(){

    }

    public static synchronized PermissionHelper getInstance(){
        if (instance == null){
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * If any permission is denied, the denied names are reported instead of success, each followed
     * by a comma and space. For example, fine location denied and camera granted gives
     * "android.permission.ACCESS_FINE_LOCATION, " with the trailing separator kept. Empty arrays,
     * as after a cancelled dialog, produce no callback.
     */
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults){
        if (code == requestCode) {
            if (permissions.length > 0 && grantResults.length > 0) {
                // comma separated list of the permissions that were not granted
                String denied = "";
                for (int i=0;i<permissions.length;i++){
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        denied+=permissions[i] + ", ";
                    }
                }
                if (!denied.equalsIgnoreCase("")){
                    if (listener != null){
                        listener.onPermissionsDenied(denied);
                    }
                }
                else{
                    if (listener != null){
                        listener.onPermissionsGranted();
                    }
                }
            }
        }
    }

    /**
     * Reads permissions[0], so the array must not be empty. The rationale result is discarded.
     */
    public void requestPermissions(Activity activity, String[] permissions){
        ActivityCompat.shouldShowRequestPermissionRationale(activity,permissions[0]);
        ActivityCompat.requestPermissions(activity,permissions,requestCode);
    }

    public void setListener(PermissionListener listener){
        this.listener = listener;
    }

    /**
     * Returns true only if every permission is granted, so an empty array gives true.
     */
    public boolean hasPermissions(Context context,String[]permissions){
        for (String permission : permissions){
            if (ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }
}

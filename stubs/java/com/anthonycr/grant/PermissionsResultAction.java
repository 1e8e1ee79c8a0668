// Stand-in for com.anthonycr.grant:permissions (PermissionsResultAction), which no registry serves:
// the callback that PermissionsManager runs once the asked permissions are known to be held.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}

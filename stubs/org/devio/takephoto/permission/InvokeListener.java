// Stand-in for TakePhoto (org.devio.takephoto): permission.InvokeListener.
// A small replacement written from this app's callers.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

/** Asked before each pick whether its permissions are granted; WAIT holds the call back. */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}

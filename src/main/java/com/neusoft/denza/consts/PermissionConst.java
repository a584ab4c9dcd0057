/*
 * Defines three string keys named for the camera, file and location permissions.
 */
package com.neusoft.denza.consts;

public class PermissionConst {

    public static final String CAMERA_PERMISSION = "com.neusoft.denza.consts.CAMERA_PERMISSION";

    public static final String FILE_PERMISSION = "com.neusoft.denza.consts.FILE_PERMISSION";

    public static final String LOCATION_PERMISSION ="com.neusoft.denza.consts.location_permission";

}

/*
 * Holds this package's custom permission names as string constants, grouped in a nested permission
 * class so code can refer to each permission without retyping its literal string.
 */
package com.lorlezo.lorlezo;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lorlezo.xiyizyys.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.lorlezo.xiyizyys.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.lorlezo.xiyizyys.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.lorlezo.xiyizyys.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.lorlezo.xiyizyys.permission.PUSH_WRITE_PROVIDER";
  }
}

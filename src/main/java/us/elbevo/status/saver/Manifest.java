/*
 * Holds one custom permission name as a string constant.
 */
package us.elbevo.status.saver;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "us.elbevo.status.saver.permission.C2D_MESSAGE";
  }
}

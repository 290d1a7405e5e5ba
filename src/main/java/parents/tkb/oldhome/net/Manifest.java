/*
 * Holds the app's custom permission names as string constants, nested in permission as in
 * android.Manifest.
 */
package parents.tkb.oldhome.net;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "parents.tkb.oldhome.net.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "parents.tkb.oldhome.net.permission.JPUSH_MESSAGE";
  }
}

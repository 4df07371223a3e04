// Stand-in for AndroidX Activity's ActivityResultLauncherHolder: holds the registered launcher, null until registered.
package c;

public final class b_2 {

    public f.h_2 a;
}

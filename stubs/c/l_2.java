// Stand-in for AndroidX Activity's ManagedActivityResultLauncher: the launcher content remembers, with its latest result callback.
package c;

public final class l_2 {

    public final b_2 a;
    z5.c_2 onResult;

    l_2(b_2 holder) {
        this.a = holder;
    }
}

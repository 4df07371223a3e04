// Stand-in for AndroidX Activity's ManagedActivityResultLauncher: the launcher content remembers, with its latest result callback.
package c;

public final class l_2 {

    public final b_2 a;
    kotlin.jvm.functions.Function1 onResult;

    l_2(b_2 holder) {
        this.a = holder;
    }
}

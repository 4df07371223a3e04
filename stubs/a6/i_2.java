// Stand-in for Kotlin's function-reference base (kotlin.jvm.internal.FunctionReferenceImpl), handing on to kotlin-stdlib.
package a6;

public abstract class i_2 extends kotlin.jvm.internal.FunctionReferenceImpl {

    public i_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}

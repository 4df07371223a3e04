// Stand-in for kotlin.Unit as the Java code sees it: the one value a callback returns when it has nothing to return.
package m5;

public final class m_2 {

    public static final m_2 a = new m_2();

    private m_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}

// Stand-in for Compose's stringResource: the string from the app's resources (R).
package l3;

public final class a_2 {

    private a_2() {
    }

    public static String G(int id, u0.c0_2 composer) {
        return composer.activity.getString(id);
    }
}

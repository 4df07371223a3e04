package rs.rallavio;

/**
 * What the gamepad overlay calls back into: its edit menu's log item runs dismiss().
 */
public interface OverlayHost {

    void dismiss();
}

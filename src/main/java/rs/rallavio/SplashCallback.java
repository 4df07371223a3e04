package rs.rallavio;

/**
 * The player's splash callback, run through LazyLaunchProvider kind 0.
 */
public final class SplashCallback {
}

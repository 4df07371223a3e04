// Stand-in for Compose's holder of the running text input session.
package session

class SessionHolder {
    @Volatile var current: InputSession? = null
}

// Stand-in for Compose's PlatformTextInputMethodRequest: what a text input session is asked for.
package session

class SessionOptions

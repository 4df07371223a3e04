// Stand-in for Compose's adapter from a text input request to the platform session's options.
package session

class OptionsAdapter(val options: SessionOptions)

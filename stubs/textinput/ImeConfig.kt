// Stand-in for Compose's ImeOptions: what a text input session is started with.
package textinput

class ImeConfig

// Stand-in for Navigation's back stack entry.
package entries

class Entry(val id: Any?)

// Stand-in for Compose's MutableVector: a growable array whose content is read directly.
package vectors

/**
 * Keeps the items in the first size slots of content, doubling the array when it is full.
 */
class ItemVector {
    var content = arrayOfNulls<Any?>(16)
        private set
    var size = 0
        private set

    fun add(index: Int, item: Any?) {
        if (size == content.size) content = content.copyOf(size * 2)
        System.arraycopy(content, index, content, index + 1, size - index)
        content[index] = item
        size++
    }

    fun removeAt(index: Int): Any? {
        val item = content[index]
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        content[--size] = null
        return item
    }

    fun remove(item: Any?): Boolean {
        val index = (0 until size).firstOrNull { content[it] == item } ?: return false
        removeAt(index)
        return true
    }
}

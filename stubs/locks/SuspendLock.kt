// Stand-in for kotlinx.coroutines.sync.Mutex under the name SuspendWorker uses: the same lock as AsyncLock.
package locks

typealias SuspendLock = AsyncLock

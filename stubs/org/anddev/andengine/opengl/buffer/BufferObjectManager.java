package org.anddev.andengine.opengl.buffer;

import java.util.HashSet;

/**
 * Stand-in for the AndEngine GLES1 engine: keeps which buffer objects are loaded.
 */
public class BufferObjectManager {

	private static final BufferObjectManager ACTIVE_INSTANCE = new BufferObjectManager();

	private final HashSet<BufferObject> mBufferObjectsLoaded = new HashSet<BufferObject>();

	public static BufferObjectManager getActiveInstance() {
		return ACTIVE_INSTANCE;
	}

	/**
	 * Loading here only adds the buffer to a set, unlike AndEngine, which queues it and builds its
	 * GL buffer on the next drawn frame.
	 */
	public synchronized void loadBufferObject(final BufferObject pBufferObject) {
		this.mBufferObjectsLoaded.add(pBufferObject);
	}

	public synchronized void unloadBufferObject(final BufferObject pBufferObject) {
		this.mBufferObjectsLoaded.remove(pBufferObject);
	}

	public synchronized void clear() {
		this.mBufferObjectsLoaded.clear();
	}
}

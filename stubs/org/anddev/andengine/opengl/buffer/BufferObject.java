package org.anddev.andengine.opengl.buffer;

/**
 * Stand-in for the AndEngine GLES1 engine: a buffer of vertex or texture data, which holds none
 * where nothing is drawn.
 */
public class BufferObject {
}

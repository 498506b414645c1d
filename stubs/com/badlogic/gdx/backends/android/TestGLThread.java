// Stand-in for the phone's GL thread and its GL20/GL10 renderer, which Robolectric lacks: it installs a GL that
// draws nothing, makes the 400x650 surface (which calls create()), then runs one frame per frame() call, 60 a second
// unless a rate is given.
package com.badlogic.gdx.backends.android;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;

public class TestGLThread {
	public final AndroidGraphics graphics;
	private final GL10 gl = (GL10)Proxy.newProxyInstance(TestGLThread.class.getClassLoader(),
		new Class<?>[] {GL10.class, GL20.class}, TestGLThread::gl);

	public TestGLThread (AndroidApplication app) {
		graphics = (AndroidGraphics)app.getGraphics();
		graphics.gl20 = Gdx.gl = Gdx.gl20 = (GL20)gl;
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, 400, 650);
	}

	public void frame () {
		frame(60);
	}

	public void frame (int framesPerSecond) {
		graphics.lastFrameTime = System.nanoTime() - 1000000000L / framesPerSecond;
		graphics.onDrawFrame(gl);
	}

	/** How many times the sound played; the phone's SoundPool gives each play a stream, counted here up to 8. */
	public static int plays (Sound sound) {
		return ((AndroidSound)sound).streamIds.size;
	}

	private static Object gl (Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.matches("glGet(Shader|Program)iv")) {
			int pname = (Integer)args[1];
			((IntBuffer)args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
		}
		if (method.getReturnType() == int.class) return name.matches("glCreate.*|glGen.*") ? 1 : 0;
		return method.getReturnType() == boolean.class ? false : null;
	}
}

// Stand-in for the phone's EGL, which Robolectric does not load: getEGL() hands out an EGL10 that does nothing
// but find one config, so that libGDX sees OpenGL ES 2.0.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	public static EGL getEGL () {
		return (EGL)Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
			boolean chooseConfig = method.getName().equals("eglChooseConfig");
			if (chooseConfig) ((int[])args[4])[0] = 1;
			return method.getReturnType() == boolean.class ? chooseConfig : null;
		});
	}

	public abstract GL getGL ();
}

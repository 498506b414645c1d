// Stand-in for the phone's native GL binding, which EGL10's constants create: it holds nothing.
package com.google.android.gles_jni;

public class GLImpl {
}

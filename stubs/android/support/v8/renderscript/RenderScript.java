// Replacement for the support library's RenderScript, which no served package holds: the context
// in which the blur of ScriptIntrinsicBlur runs, here on the CPU.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
	public static RenderScript create(Context context) {
		return new RenderScript();
	}

	/**
	 * Frees nothing here, whereas the library's destroy releases the context.
	 */
	public void destroy() {
	}
}

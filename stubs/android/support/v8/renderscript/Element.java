// Replacement for the support library's RenderScript Element: the pixel kind, four 8-bit channels.
package android.support.v8.renderscript;

public class Element {
	public static Element U8_4(RenderScript rs) {
		return new Element();
	}
}
